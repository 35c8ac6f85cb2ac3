/*
 * Launches an incentive ad screen through a deep-link URL whose last path segment is the ad model
 * turned into JSON, Base64-encoded and URL-encoded, then waits for a local broadcast with the
 * outcome. showAd stores the listener, drops any earlier receiver, and registers a new one only
 * when the intent resolves to an activity. The receiver unregisters the current registration on
 * the first matching broadcast and maps status "0" to onAdComplete and anything else to
 * onAdFailed. The singleton holds one listener and one receiver at a time, so a second showAd
 * replaces the first caller's listener; release clears both.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.elvenor.advlib.ui.front.ADBrowser;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;

import java.io.Serializable;
import java.net.URLEncoder;

public class KaAdManager {

    /**
     * Only broadcasts with this action reach the receiver, and onReceive checks the action again.
     */
    private static final String specialTaskAction = "com.elvenor.advlib.special_task";
    /**
     * Prefix of the deep link; showAd appends the encoded model and a trailing slash.
     */
    private static final String inciteAdUrl = "aiclkdp://nsdk_innerlink/com.elvenor.advlib.ui.front.InciteADActivity//application%2fjavaxapi/";

    /**
     * Read by the receiver's callbacks; each showAd overwrites it and release sets it to null.
     */
    private OnAdResultListener resultListener;
    /**
     * Non-null while a receiver is registered with LocalBroadcastManager, except after onReceive,
     * which unregisters it without clearing this field.
     */
    private AdBroadcastReceiver adReceiver;

    /**
     * The nested Holder class is initialized on first access, giving one lazily created instance
     * without explicit locking.
     */
    public static KaAdManager getInstance() {
        return Holder.instance;
    }

    /**
     * Any failure reports onShowAdFailed: an intent that does not resolve, or an exception while
     * building the URL, reading the user id or starting the activity. If startActivity throws, the
     * receiver just registered stays registered until the next showAd or release.
     */
    public void showAd(Activity activity, AdModel model, OnAdResultListener resultListener) {
        this.resultListener = resultListener;
        // Removes a receiver left from an earlier call so at most one is registered.
        unregisterAdReceiver();
        try {
            String url = inciteAdUrl + encodeModel(model) + "/";
            DLog.debug("WithdrawAdManager", "url = " + url);
            Intent intent = ADBrowser.getAiclkDpIntent(activity, url);
            // resolveActivity is null when no installed activity handles the intent, which is
            // reported as a show failure instead of letting startActivity throw.
            if (intent != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                // If getUser() returned null, the NullPointerException would be caught below and
                // reported as onShowAdFailed.
                intent.putExtra("qk_user_id", AccountUtil.getInstance().getUser().getMemberId());
                // Registered just before startActivity, so it is already listening when the ad
                // screen can send its result.
                registerAdReceiver();
                activity.startActivity(intent);
            } else if (resultListener != null) {
                resultListener.onShowAdFailed();
            }
        } catch (Exception e) {
            if (resultListener != null) {
                resultListener.onShowAdFailed();
            }
            e.printStackTrace();
        }
    }


    /**
     * Returns null when JsonUtil yields an empty string or encoding throws.
     */
    private String encodeModel(AdModel adModel) {
        String modelStr = JsonUtil.toJson(adModel);
        if (TextUtils.isEmpty(modelStr)) {
            return null;
        }
        DLog.error("WithdrawAdManager", "modelStr = " + modelStr);
        try {
            // NO_WRAP keeps the Base64 text on one line, and URL-encoding escapes the +, / and =
            // that Base64 can produce so the value fits in one URL path segment; getBytes uses the
            // platform default charset.
            String bast64 = URLEncoder.encode(new String(Base64.encode(modelStr.getBytes(), Base64.NO_WRAP)));
            DLog.error("WithdrawAdManager", "bast64 = " + bast64);

            return bast64;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Call when the caller goes away so the singleton no longer holds its listener; a result
     * broadcast after this is not delivered.
     */
    public void release() {
        unregisterAdReceiver();
        this.resultListener = null;
    }

    /**
     * Creates a new receiver on each call; callers unregister the previous one first, as showAd
     * does.
     */
    private void registerAdReceiver() {
        this.adReceiver = new AdBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(specialTaskAction);
        LocalBroadcastManager.getInstance(ContextUtil.getContext()).registerReceiver(this.adReceiver, filter);
        DLog.error("WithdrawAdManager", " registerReceiver  ----");
    }

    /**
     * Does nothing when no receiver is held; errors while unregistering are swallowed, and the
     * field is cleared only when unregistering returns normally.
     */
    public void unregisterAdReceiver() {
        if (this.adReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(ContextUtil.getContext()).unregisterReceiver(this.adReceiver);
                this.adReceiver = null;
            } catch (Throwable e) {

            }
        }
    }


    /**
     * Payload passed to the ad screen inside the URL; activity_type defaults to 101 and
     * unlimitedReq to 1 unless a setter changes them.
     */
    public static class AdModel implements Serializable {
        private String adslotid;
        private String source;
        private String taskAtn;
        private int activity_type = 101;
        private String pkgname;
        private String scene;
        private int unlimitedReq = 1;
        private String extra;
        private Tips tips;

        /**
         * Serialized as a nested object of the model; the SerializedName annotations set the JSON
         * key used by Gson, e.g. title_tip for titleTip.
         */
        public static class Tips implements Serializable {
            private String pkgname;
            @SerializedName("active_name")
            private String activeName;
            @SerializedName("active_name2")
            private String activeName2;
            @SerializedName("title_tip")
            private String titleTip;
            @SerializedName("play_tip")
            private String playTip;
            @SerializedName("install_tip")
            private String installTip;
            @SerializedName("download_tip")
            private String downloadTip;

            public String getPkgname() {
                return pkgname;
            }

            public String getActiveName() {
                return activeName;
            }

            public String getActiveName2() {
                return activeName2;
            }

            public String getTitleTip() {
                return titleTip;
            }

            public String getPlayTip() {
                return playTip;
            }

            public String getInstallTip() {
                return installTip;
            }

            public String getDownloadTip() {
                return downloadTip;
            }

            public void setPkgname(String pkgname) {
                this.pkgname = pkgname;
            }

            public void setActiveName(String activeName) {
                this.activeName = activeName;
            }

            public void setActiveName2(String activeName2) {
                this.activeName2 = activeName2;
            }

            public void setTitleTip(String titleTip) {
                this.titleTip = titleTip;
            }

            public void setPlayTip(String playTip) {
                this.playTip = playTip;
            }

            public void setInstallTip(String installTip) {
                this.installTip = installTip;
            }

            public void setDownloadTip(String downloadTip) {
                this.downloadTip = downloadTip;
            }
        }

        public String getAdslotid() {
            return adslotid;
        }

        public String getSource() {
            return source;
        }

        public String getTaskAtn() {
            return taskAtn;
        }

        public int getActivity_type() {
            return activity_type;
        }

        public String getPkgname() {
            return pkgname;
        }

        public void setAdslotid(String adslotid) {
            this.adslotid = adslotid;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTaskAtn(String taskAtn) {
            this.taskAtn = taskAtn;
        }

        public void setActivity_type(int activity_type) {
            this.activity_type = activity_type;
        }

        public void setPkgname(String pkgname) {
            this.pkgname = pkgname;
        }

        public String getScene() {
            return scene;
        }

        public int getUnlimitedReq() {
            return unlimitedReq;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public void setUnlimitedReq(int unlimitedReq) {
            this.unlimitedReq = unlimitedReq;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setTips(Tips tips) {
            this.tips = tips;
        }

        public Tips getTips() {
            return tips;
        }
    }

    /**
     * Both onAdComplete overloads fire on status "0", the three-argument one first; onAdFailed
     * fires on any other status; onShowAdFailed comes only from showAd when the screen cannot be
     * launched.
     */
    public interface OnAdResultListener {
        void onAdComplete(String taskID);

        void onAdComplete(String taskID, int extra, boolean force);

        void onAdFailed();

        void onShowAdFailed();
    }

    /**
     * No-op implementation so callers override only the callbacks they need.
     */
    public static class AdResultListener implements OnAdResultListener {

        @Override
        public void onAdComplete(String taskID) {

        }

        @Override
        public void onAdComplete(String taskID, int extra, boolean force) {

        }

        @Override
        public void onAdFailed() {

        }

        @Override
        public void onShowAdFailed() {

        }
    }

    private static class Holder {
        private static KaAdManager instance = new KaAdManager();
    }

    /**
     * Non-static so it can read the manager's resultListener and adReceiver fields.
     */
    private class AdBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DLog.error("WithdrawAdManager", " AdBroadcastReceiver  ----");
            try {
                // Unregisters whatever adReceiver holds before any checks, so the first broadcast
                // with this action ends the registration even if it is ignored below.
                LocalBroadcastManager.getInstance(ContextUtil.getContext()).unregisterReceiver(adReceiver);
            } catch (Throwable e) {

            }

            if (intent == null) {
                return;
            }

            if (!TextUtils.equals(intent.getAction(), specialTaskAction)) {
                return;
            }
            Bundle args = intent.getExtras();
            if (args == null) {
                return;
            }
            // A missing status does not equal "0", so it counts as a failure.
            String status = args.getString("status");
            String actId = args.getString("taskAtn");

            DLog.debug("WithdrawAdManager", " AdBroadcastReceiver status = " + status + "\uff0c actId = " + actId + ", extra = " + args.getString("extra"));

            // Example: status "0" with taskAtn "t1" calls onAdComplete("t1", 0, false), then
            // onAdComplete("t1").
            if (TextUtils.equals(status, "0")) {
                if (resultListener != null) {
                    resultListener.onAdComplete(actId, 0, false);
                    resultListener.onAdComplete(actId);
                }
            } else {
                if (resultListener != null) {
                    resultListener.onAdFailed();
                }
            }

        }
    }

}
