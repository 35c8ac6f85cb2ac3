/*
 * Looks up the activity's root content frame and reports an ad error through ReportUtil when that
 * frame is absent or has no children, tagging the report with the slot, position and caller
 * source.
 */
package com.selvirel.video.qkdbase.ad.cpc.video;

import android.app.Activity;
import android.view.ViewGroup;

import com.selvirel.sdk.video.model.ReportInfo;

import statistic.report.ReportUtil;

/**
 * Checks that the CPC SDK's reward video screen shows its video; an empty screen is reported.
 */
public class CpcAdPlayerManager {

    private static final CpcAdPlayerManager INSTANCE = new CpcAdPlayerManager();

    public static CpcAdPlayerManager getInstance() {
        return INSTANCE;
    }

    public void checkAdPlayer(Activity activity, String slotId, String position, String from) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Any single child passes the check, whatever it shows; the method only reports and hands
        // nothing back to the caller.
        if (content == null || content.getChildCount() == 0) {
            ReportUtil.reportAdError(ReportInfo.newInstance().setFrom("1").setPosition(position)
                    .setSlotId(slotId).setFromEx(from).setErrorMsg("incite ad player is empty"));
        }
    }
}
