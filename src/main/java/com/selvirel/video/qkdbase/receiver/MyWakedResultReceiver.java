/*
 * Reports each wake callback with the wake code and two flags, then sets Variables.l to true and
 * records the uptime. type is "0" when Variables.l was already true; from is "0" when this wake
 * comes within five seconds of the previous one.
 */
package com.selvirel.video.qkdbase.receiver;

import android.content.Context;
import android.os.SystemClock;

import cn.jpush.android.service.WakedResultReceiver;

import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.util.DebugLoggerHelper;
import com.selvirel.sdk.video.model.ReportInfo;

import statistic.report.ReportUtil;

public class MyWakedResultReceiver extends WakedResultReceiver {

    private static long sLastStartTimeStamp;
    private static long SECOND_5 = 5 * 1000;

    @Override
    public void onWake(Context context, int i) {
        super.onWake(context, i);

        long curTm = SystemClock.uptimeMillis();
        String type = (Variables.l != null && Variables.l.get()) ? "0" : "1";
        // The stored timestamp starts at 0, so a first wake gets "0" only within five seconds of
        // boot.
        String from = curTm - sLastStartTimeStamp <= SECOND_5 ? "0" : "1";

        ReportUtil.dA(ReportInfo.newInstance().setAction("1").setType(type).setFrom(from).setResult("" + i));

        DebugLoggerHelper.log("--lahuo--jiguang--MyWakedResultReceiver--type--" + type + "--from--" + from + "--i--" + i);

        Variables.l.compareAndSet(false, true);
        sLastStartTimeStamp = SystemClock.uptimeMillis();
    }
}
