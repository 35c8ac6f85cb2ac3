/*
 * Opens the share dialog for the current live template when the share button is tapped; onCreate
 * finds the button and onBind makes this presenter its click listener.
 */
package com.kwad.sdk.live.slide.detail.overlay;

import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.photo.share.ShareDialog;
import com.kwad.sdk.contentalliance.detail.photo.share.ShareParams;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.utils.ViewUtils;

public class LiveSharePresenter extends DetailPresenter implements View.OnClickListener {
    private View shareButton;

    @Override
    protected void onBind() {
        super.onBind();
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        shareButton = findViewById(R.id.ksad_share_btn);
    }

    @Override
    public void onClick(View view) {
        // Taps judged too fast by isFastClick are ignored, so a burst of taps opens one dialog.
        // Otherwise two share-click events are reported for the template, and then the dialog
        // opens with the template, the share source and 0.
        if (!ViewUtils.isFastClick()) {
            ShareParams paramsShare = new ShareParams(liveSlideContext.adTemplate, liveSlideContext.shareSource, 0);
            ReportHelper.reportShareClick(liveSlideContext.adTemplate);
            ReportHelper.reportLiveShareClick(liveSlideContext.adTemplate);
            new ShareDialog(getContext(), paramsShare).show();
        }
    }
}
