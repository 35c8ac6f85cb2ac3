/* Stand-in for the Kuaishou app download of the content SDK (com.kwad.sdk.ec.download). */
package com.kwad.sdk.ec.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.report.ReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the Kuaishou app when a link needs it: opens the app's page in the store.
 */
public class EcKwaiInfoManager {
    public static final EcKwaiInfoManager INSTAANCE = new EcKwaiInfoManager();
    private static final String KWAI_PACKAGE = "com.smile.gifmaker";
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startDownload(Context context, String url, int elementType, String logExtra) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + KWAI_PACKAGE))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            (context != null ? context : this.context).startActivity(store);
        } catch (ActivityNotFoundException e) {
            Log.w("EcKwaiInfoManager", "no store to get Kuaishou from");
        }
        Map<String, Object> values = new HashMap<>();
        values.put("element_type", elementType);
        values.put("url", url);
        values.put("logExtra", logExtra);
        ReportManager.report(new ReportAction(1011, values));
    }
}
