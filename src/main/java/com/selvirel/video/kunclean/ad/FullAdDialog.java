/*
 * A full-screen, non-cancelable dialog that hosts one ad view on a white window with no padding.
 * The constructor inflates the container and sets the window flags; setAdView then moves the ad's
 * view into that container, replacing whatever was there. On API 28 and above the window also lays
 * out into the display cutout on short edges and under the system bars. The BaseDialog hooks
 * accept every target view and return a fixed priority.
 */
package com.selvirel.video.kunclean.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selvirel.api.ad.view.IAdView;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

public class FullAdDialog extends BaseDialog {

    private ViewGroup mAdContainer;

    public FullAdDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches do not dismiss it; the caller has to, for example from
        // the ad's close listener.
        setCancelable(false);
        mAdContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_full_ad_dialog, null);
        setContentView(mAdContainer);

        Window window = getWindow();
        if (null != window) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            // layoutInDisplayCutoutMode exists only from API 28, so older devices skip this block.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);

                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            }
            window.setAttributes(lp);
        }
    }

    public void setAdView(IAdView adView) {
        if (mAdContainer != null) {
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // that still has one, so the ad view is detached first.
            if (adView.getCurrentView().getParent() != null) {
                ((ViewGroup) adView.getCurrentView().getParent()).removeView(adView.getCurrentView());
            }
            mAdContainer.setVisibility(View.VISIBLE);
            mAdContainer.removeAllViews();
            mAdContainer.addView(adView.getCurrentView());
        }
    }

    @Override
    public DialogConstraintImp buildReal(Context context) {
        return null;
    }

    @Override
    public boolean checkCanShow(QKPageConfig.TargetView targetView) {
        return true;
    }

    @Override
    public int getPriority() {
        return 1048577;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
