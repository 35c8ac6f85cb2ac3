package com.kwad.sdk.lib.widget.recycler.presenter;

import android.content.Context;

import com.kwad.sdk.mvp.Presenter;

/**
 * A presenter of one list row.
 */
public class RecyclerPresenter extends Presenter {

    /** What a row's presenters are bound to: the item, its position and the list's context. */
    public static class CallerContext<T> {
        /**
         * Set anew on every bind. index is the row's position at bind time.
         */
        public T item;
        public int index;
        public Context context;
    }
}
