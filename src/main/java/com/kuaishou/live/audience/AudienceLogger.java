package com.kuaishou.live.audience;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kuaishou.live.audience.api.ApiConfig;
import com.kuaishou.live.audience.config.SdkConfig;

/**
 * The live SDK's log. It logs before init too, without the app's id.
 */
public final class AudienceLogger {
    private static String appId = "";

    private AudienceLogger() {
    }

    public static void init(Application application, ApiConfig apiConfig, SdkConfig sdkConfig) {
        // A null config resets the id to empty.
        appId = sdkConfig == null ? "" : sdkConfig.getAppId();
    }

    public static void log(Object... values) {
        // Before init, each line starts with a lone space, as in " startPlay failed ...".
        Log.d("LiveAudience", appId + " " + TextUtils.join(" ", values));
    }
}
