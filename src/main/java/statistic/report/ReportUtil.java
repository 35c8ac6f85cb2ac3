/*
 * Turns each statistics event into an HTTP form post to the report host, queued on the shared
 * OkHttp client. The event name goes first as the event field, followed by the non-null fields of
 * a ReportInfo or of a Builder. Numbered events go through create and Builder, and named ones go
 * through the fixed-name report methods; both paths meet in send. Nothing comes back to the
 * caller: a bad URL or a failed call is only logged.
 */
package statistic.report;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.QkdHttpUrl;
import com.selvirel.sdk.UrlConstants;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Sends the app's statistics to the report host: one form post per event, in the background.
 */
public class ReportUtil {

    private static final String TAG = "ReportUtil";

    /** One event by number, its fields set in a chain. */
    public static class Builder {

        /**
         * Insertion-ordered, so the form lists fields in the order put was called; putting a key
         * again replaces its value but keeps its first position.
         */
        private final Map<String, String> fields = new LinkedHashMap<>();
        private final int eventId;

        /**
         * Not public: outside the package, builders come only from create.
         */
        Builder(int eventId) {
            this.eventId = eventId;
        }

        public Builder put(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public void report() {
            // The number becomes the event name, e.g. 1203 is sent as "1203". Each call posts
            // again, so calling it twice sends the event twice.
            send(String.valueOf(eventId), fields);
        }
    }

    /**
     * Returns a fresh builder; nothing is sent until report is called.
     */
    public static Builder create(int eventId) {
        return new Builder(eventId);
    }

    /**
     * Private: outside code reaches it only through the named methods below.
     */
    private static void report(String event, ReportInfo info) {
        // A null info sends a form holding only the event field.
        send(event, info == null ? new LinkedHashMap<>() : info.getFields());
    }

    private static void send(String event, Map<String, String> fields) {
        // The event field always comes before any field from the map.
        FormBody.Builder form = new FormBody.Builder().add("event", event);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Fields with null values are left out of the form instead of being sent.
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        // The report path is appended to whatever host UrlConstants resolves at the moment of each
        // send.
        String url = UrlConstants.resolve(UrlConstants.reportHost) + QkdHttpUrl.Other.REPORT_PATH;
        Request request;
        try {
            // OkHttp rejects a URL that is not valid http or https here with
            // IllegalArgumentException. The event is then logged and dropped instead of being
            // thrown to the caller.
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            DLog.warn(TAG, "no report host: " + url);
            return;
        }
        // Enqueued, so the post runs on OkHttp's dispatcher threads and send returns at once; the
        // callbacks also run there, not on the main thread.
        QkdApi.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is logged with the event name, and the event is lost.
                DLog.warn(TAG, "report " + event + " failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                // The body is never read; closing the response releases the connection back to the
                // client.
                response.close();
            }
        });
    }

    /**
     * Each named method below posts its fixed event name with the info's fields. Several names are
     * close but distinct, such as ad_failed and ad_failure.
     */
    public static void reportAdClick(ReportInfo info) {
        report("ad_click", info);
    }

    public static void reportAdDownload(ReportInfo info) {
        report("ad_download", info);
    }

    public static void reportAdError(ReportInfo info) {
        report("ad_error", info);
    }

    public static void reportAdFailed(ReportInfo info) {
        report("ad_failed", info);
    }

    public static void reportAdFailure(ReportInfo info) {
        report("ad_failure", info);
    }

    public static void reportAdLoadFailed(ReportInfo info) {
        report("ad_load_failed", info);
    }

    public static void reportAdLoaded(ReportInfo info) {
        report("ad_loaded", info);
    }

    public static void reportAdRequest(ReportInfo info) {
        report("ad_request", info);
    }

    public static void reportAdSdkError(ReportInfo info) {
        report("ad_sdk_error", info);
    }

    public static void reportAdShow(ReportInfo info) {
        report("ad_show", info);
    }

    public static void reportBigJunkClean(ReportInfo info) {
        report("big_junk_clean", info);
    }

    public static void reportChargeIntro(ReportInfo info) {
        report("charge_intro", info);
    }

    public static void reportCleanSuccessClick(ReportInfo info) {
        report("clean_success_click", info);
    }

    public static void reportCleanSuccessTask(ReportInfo info) {
        report("clean_success_task", info);
    }

    public static void reportCleanToolClick(ReportInfo info) {
        report("clean_tool_click", info);
    }

    /** A push wake (JPush woke the app). */
    public static void dA(ReportInfo info) {
        report("push_wake", info);
    }

    public static void reportCleanToolCoinShow(ReportInfo info) {
        report("clean_tool_coin_show", info);
    }

    public static void reportCoinDialog(ReportInfo info) {
        report("coin_dialog", info);
    }

    public static void reportCoinDialogGuide(ReportInfo info) {
        report("coin_dialog_guide", info);
    }

    public static void reportCoinTaskLoad(ReportInfo info) {
        report("coin_task_load", info);
    }

    public static void reportCpuCool(ReportInfo info) {
        report("cpu_cool", info);
    }

    public static void reportJunkClean(ReportInfo info) {
        report("junk_clean", info);
    }

    public static void reportJunkPermission(ReportInfo info) {
        report("junk_permission", info);
    }

    public static void reportMessageBox(ReportInfo info) {
        report("message_box", info);
    }

    public static void reportMessageBoxClear(ReportInfo info) {
        report("message_box_clear", info);
    }

    public static void reportNewBieDialogCheck(ReportInfo info) {
        report("new_bie_dialog_check", info);
    }

    public static void reportNewBieRedWallet(ReportInfo info) {
        report("new_bie_red_wallet", info);
    }

    public static void reportNotifyJump(ReportInfo info) {
        report("notify_jump", info);
    }

    public static void reportPermissionGuide(ReportInfo info) {
        report("permission_guide", info);
    }

    public static void reportRemoveJunk(ReportInfo info) {
        report("remove_junk", info);
    }

    public static void reportRewardAdLoadFailed(ReportInfo info) {
        report("reward_ad_load_failed", info);
    }

    public static void reportRewardStripeClick(ReportInfo info) {
        report("reward_stripe_click", info);
    }

    public static void reportToolCoinShow(ReportInfo info) {
        report("tool_coin_show", info);
    }

    public static void reportTreasureBoxAdFailed(ReportInfo info) {
        report("treasure_box_ad_failed", info);
    }

    public static void reportUploadVideo(ReportInfo info) {
        report("upload_video", info);
    }

    public static void reportVideoClean(ReportInfo info) {
        report("video_clean", info);
    }

    public static void reportWechatCacheClean(ReportInfo info) {
        report("wechat_cache_clean", info);
    }

    public static void reportWechatCleanup(ReportInfo info) {
        report("wechat_cleanup", info);
    }

    public static void reportWithdraw(ReportInfo info) {
        report("withdraw", info);
    }

    public static void reportWithdrawGuide(ReportInfo info) {
        report("withdraw_guide", info);
    }
}
