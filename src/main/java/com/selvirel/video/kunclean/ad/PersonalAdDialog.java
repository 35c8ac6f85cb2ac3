/*
 * A non-cancelable dialog with a transparent style that shows one ad view inside its fl_ad
 * container; its iv_close button dismisses it. setAdView moves the ad's view into the container,
 * replacing any earlier content. The BaseDialog hooks accept every target view and return a fixed
 * priority.
 */
package com.selvirel.video.kunclean.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selvirel.api.ad.view.IAdView;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.widget.dialog.base.BaseDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogConstraintImp;
import com.selvirel.video.qkdbase.widget.dialog.base.QKPageConfig;

public class PersonalAdDialog extends BaseDialog {

    private ViewGroup mAdContainer;

    public PersonalAdDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_personal_ad_dialog, null);
        setContentView(contentView);
        // The dialog is not cancelable, so this button is how the user closes it; a dismiss
        // listener set by the caller runs from here.
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> this.dismiss());
        mAdContainer = contentView.findViewById(R.id.fl_ad);
    }

    public void setAdView(IAdView adView) {
        if (mAdContainer != null) {
            // Detaches the ad view from any earlier parent, since addView throws
            // IllegalStateException for a view that already has one.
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
