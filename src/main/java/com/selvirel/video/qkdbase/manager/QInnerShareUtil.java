package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Shares the app through the system's share sheet. The result codes are the share SDK's: 11001
 * when the share went out, 11002 when it could not.
 */
public class QInnerShareUtil {

    public static final int CODE_SUCCESS = 11001;
    public static final int CODE_FAILED = 11002;

    public interface OnShareListener {
        void onResult(int code, String msg);
    }

    /** type 1 shares a picture link, any other the text; silent sends without the chooser. */
    public static void share(Activity activity, String source, int type, boolean silent, OnShareListener listener) {
        // Every call sends the same text; only source changes it.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "我在用清理工具赚金币，一起来吧！" + (source == null ? "" : " #" + source));
        try {
            // Success means a share target or the chooser was launched, not that the user finished
            // sending.
            activity.startActivity(silent ? send : Intent.createChooser(send, "分享到"));
            if (listener != null) {
                listener.onResult(CODE_SUCCESS, "分享成功");
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onResult(CODE_FAILED, "分享失败");
            }
        }
    }
}
