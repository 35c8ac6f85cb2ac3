/*
 * Shows a close button only when the ad's page scene is 9, and on click reports the time since the
 * page was bound before finishing the activity. The report uses result type 5 and sets
 * closedByUser on the shared context, which makes the background presenter skip its own play-time
 * report. Clicks that ViewUtils.isFastClick() flags are ignored.
 */
package com.kwad.sdk.live.slide.detail.overlay;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveCloseButtonPresenter extends DetailPresenter implements View.OnClickListener {
    private View closeView;
    private long startTime;

    /**
     * Example: bound at time t and clicked 4200 ms later, the report sends "4200" with result type
     * 5.
     */
    private void reportPlayTimeAndFinish() {
        long endTime = System.currentTimeMillis();
        String playTime = (endTime - startTime) + "";
        Map<String, Object> params = new HashMap<>();
        params.put("playTime", playTime);
        ReportHelper.reportPlayTime(liveSlideContext.adTemplate, params, 5);
        // Read by LiveBackgroundPresenter.reportPlayTime to suppress its duplicate report.
        liveSlideContext.closedByUser = true;
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Reset on every bind, so the reported time covers only the current page.
        startTime = System.currentTimeMillis();
        // adTemplate in the shared context must be non-null here; only the scene may be null, and
        // then the button is hidden.
        SceneImpl adScene = liveSlideContext.adTemplate.mAdScene;
        if (adScene != null && adScene.getPageScene() == 9) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Clears key handling and focus so an unbound page keeps no focus on the close view.
        closeView.setOnKeyListener(null);
        closeView.setFocusableInTouchMode(false);
        closeView.clearFocus();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        closeView = findViewById(R.id.ksad_close_btn);
        closeView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before the report, so one close sends one report.
        if (ViewUtils.isFastClick()) {
            return;
        }
        if (v == closeView) {
            reportPlayTimeAndFinish();
        }
    }
}
