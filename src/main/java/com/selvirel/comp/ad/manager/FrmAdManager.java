package com.selvirel.comp.ad.manager;

import android.app.Activity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.api.ad.listener.OnFrmListener;
import com.selvirel.api.ad.model.FrmTaskModel;

/**
 * The FRM task entry: its icon view and the task started from it.
 */
public class FrmAdManager {

    private static final FrmAdManager INSTANCE = new FrmAdManager();

    private SimpleDraweeView entryView;

    public static FrmAdManager getInstance() {
        return INSTANCE;
    }

    public void bindView(Activity activity, SimpleDraweeView view) {
        // The activity is not kept; the view stays referenced until it is replaced.
        entryView = view;
    }

    /** No FRM tasks run in this program: the entry stays hidden. */
    public void startTask(Activity activity, FrmTaskModel model, OnFrmListener listener) {
        // The model and listener are ignored, and the listener is never called.
        if (entryView != null) {
            entryView.setVisibility(android.view.View.GONE);
        }
    }
}
