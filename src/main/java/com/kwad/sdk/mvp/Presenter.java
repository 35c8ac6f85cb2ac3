/*
 * Each lifecycle step runs this presenter's hook and then the same step on every child, sharing
 * one root view and one caller context down the tree. The bound flag pairs every onBind with one
 * onUnbind.
 */
package com.kwad.sdk.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree of presenters over one view. create() finds the views once, bind() hands each presenter
 * the caller's context, unbind() and destroy() undo them; children follow their parent in the
 * order they were added.
 */
public class Presenter {
    private final List<Presenter> children = new ArrayList<>();
    private View rootView;
    private Object callerContext;
    /**
     * True between bind and unbind; lets bind replace an earlier binding and makes a second unbind
     * return early.
     */
    private boolean bound;

    public void addPresenter(Presenter presenter) {
        children.add(presenter);
    }

    public final void create(View view) {
        rootView = view;
        onCreate();
        for (Presenter child : children) {
            child.create(view);
        }
    }

    public final void bind(Object context) {
        // Rebinding first unbinds, so onUnbind runs before the next onBind.
        if (bound) {
            unbind();
        }
        callerContext = context;
        bound = true;
        onBind();
        for (Presenter child : children) {
            child.bind(context);
        }
    }

    public final void unbind() {
        if (!bound) {
            return;
        }
        // Cleared before the hooks; a child already unbound by its parent returns early when
        // destroy reaches it.
        bound = false;
        onUnbind();
        for (Presenter child : children) {
            child.unbind();
        }
    }

    public final void destroy() {
        // On an unbound presenter this returns at once, so destroy only runs onDestroy.
        unbind();
        onDestroy();
        for (Presenter child : children) {
            child.destroy();
        }
    }

    protected void onCreate() {
        findViews();
    }

    protected void findViews() {
    }

    protected void onBind() {
    }

    protected void onUnbind() {
    }

    protected void onDestroy() {
    }

    /**
     * Unchecked: the caller picks T, and a wrong type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCallerContext() {
        return (T) callerContext;
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return rootView == null ? null : rootView.getContext();
    }

    public Activity getActivity() {
        Context context = getContext();
        // Activity is itself a ContextWrapper, so it is tested inside the loop; the walk follows
        // base contexts and gives null at the first non-wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Requires create() first; rootView is null until then.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
