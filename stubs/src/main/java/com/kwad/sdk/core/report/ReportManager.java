/* Stand-in for the content SDK's event reporting (com.kwad.sdk.core.report). */
package com.kwad.sdk.core.report;

import android.net.Uri;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends events, one after the other off the main thread, to the report path of the content
 * network (the setting backend.url); without that setting they are only logged.
 */
public final class ReportManager {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private ReportManager() {
    }

    public static void report(final ReportAction action) {
        Log.d("ReportManager", "action " + action.actionId + " " + action.values);
        final String host = System.getProperty("backend.url");
        if (host == null) {
            return;
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                Uri.Builder form = new Uri.Builder().appendQueryParameter("actionId", String.valueOf(action.actionId));
                for (Map.Entry<String, Object> e : action.values.entrySet()) {
                    form.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(host + "/rest/e/report").openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
                    }
                    connection.getResponseCode();
                } catch (Exception e) {
                    Log.w("ReportManager", "not sent: " + e);
                }
            }
        });
    }
}
