package com.selvirel.video.qkdbase.load;

/**
 * The presenter of an MBaseFragment; it reaches its page while the page has it attached.
 */
public class MBasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // Cleared when the page is destroyed; work that ends later must check getView for null.
        view = null;
    }

    /** The page, or null once it is gone. */
    public V getView() {
        return view;
    }
}
