package com.dhcw.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for the BXM (com.dhcw) SDK's app-native ad. A click on the ad opens its task, which
 * asks the app for a reward video: task type 1 asks the app to load one, and once the app
 * answers onADLoad, type 2 asks it to show it. The app then passes the video's events back; a
 * reward pays the task ("奖励已发放"), a failed video ends it ("视频加载失败").
 */
public abstract class BDAdvanceBaseAppNative {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Activity activity;
    protected final String slotId;

    BDAdvanceBaseAppNative(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    /** Hands a task step (1 load a video, 2 show it) to the app. */
    abstract void onTask(int type, String adCode);

    /** The ad was clicked: its task starts by asking for a video. */
    void openTask(View view) {
        onTask(1, slotId);
    }

    public void onADLoad() {
        MAIN.post(() -> onTask(2, slotId));
    }

    public void onError(int code) {
        Toast.makeText(activity, "视频加载失败", Toast.LENGTH_SHORT).show();
    }

    public void onADShow() {
    }

    public void onADClick() {
    }

    public void onADClose() {
    }

    public void onVideoComplete() {
    }

    public void onReward() {
        Toast.makeText(activity, "奖励已发放", Toast.LENGTH_SHORT).show();
    }

    public void onSkipped() {
    }
}
