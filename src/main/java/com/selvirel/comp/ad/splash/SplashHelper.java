/*
 * Shows one splash ad over an activity's content view and reports its progress to an optional
 * observer. The observer hears the start at once. It then hears a finish right away if there is no
 * splash item, no activity, no content view, or the activity is finishing. Otherwise a full-screen
 * SplashAdLayout is added and AdManager2 is flagged as showing. The item's ad source binds its ad
 * into that layout with a listener that reports the show and then at most one finish, undoing the
 * layout and the flag on skip, time-over or failure.
 */
package com.selvirel.comp.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.constants.SplashAdType;
import com.selvirel.api.ad.observe.SplashAdObservable;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.CpcAdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnSplashAdListener;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.splash.SplashAdLayout;

/**
 * Shows the splash ad over an activity: the first configured splash ad, from its source, until it
 * is skipped, times out or fails. The observer hears the start, the show and the finish.
 */
public class SplashHelper {

    /**
     * Created eagerly; the class has no fields, so all state of one showing lives in the listener
     * made by that call.
     */
    private static final SplashHelper INSTANCE = new SplashHelper();

    public static SplashHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The observer may be null; every call to it is guarded.
     */
    public void showSplashAd(Activity activity, SplashAdType type, SplashAdObservable.Observer observer) {
        if (observer != null) {
            observer.onSplashAdStart(type);
        }
        // Only the first SPLASH item is used, and its ad source picks the SDK below.
        AdItemModel2 item = AdManager2.getInstance().getFirstAdItem(AdPlot.SPLASH);
        ViewGroup content = activity == null ? null : activity.findViewById(android.R.id.content);
        // Content is null whenever activity is null, so isFinishing is reached only with an
        // activity.
        if (item == null || content == null || activity.isFinishing()) {
            if (observer != null) {
                observer.onSplashAdFinish(type);
            }
            return;
        }
        SplashAdLayout layout = new SplashAdLayout(activity);
        // MATCH_PARENT in the content frame covers the whole content, and being added last draws
        // it above the views already there.
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener's finish is the only place here that clears this flag again.
        AdManager2.getInstance().setSplashAdShowing(true);
        OnSplashAdListener listener = new OnSplashAdListener() {
            // Set by the first finish, so later skip, time-over or fail callbacks do nothing, and
            // a show reported after a finish is not passed on.
            private boolean finished;

            @Override
            public void onAdShow() {
                if (observer != null && !finished) {
                    observer.onSplashAdShow(type);
                }
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdSkip() {
                finish();
            }

            @Override
            public void onAdTimeOver() {
                finish();
            }

            @Override
            public void onAdFailed() {
                finish();
            }

            private void finish() {
                if (finished) {
                    return;
                }
                finished = true;
                content.removeView(layout);
                AdManager2.getInstance().setSplashAdShowing(false);
                if (observer != null) {
                    observer.onSplashAdFinish(type);
                }
            }
        };
        // Source 2 goes to PangolinAdManager and source 1 to CpcAdManager2; any other value ends
        // at once through onAdFailed, which removes the layout and clears the flag.
        if (item.getAdFrom() == 2) {
            PangolinAdManager.getInstance().showSplashAd("-99", layout, listener);
        } else if (item.getAdFrom() == 1) {
            CpcAdManager2.getInstance().bindSplashAd("-99", layout, listener);
        } else {
            listener.onAdFailed();
        }
    }
}
