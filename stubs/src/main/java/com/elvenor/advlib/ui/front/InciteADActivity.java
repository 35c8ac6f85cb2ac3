package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.StandInAdObject;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Stand-in for the CPC SDK's incentive ad screen. It plays either a reward video of a loaded ad
 * (the ad's reward listener hears show, complete, reward and close) or an incentive ("KA") task
 * opened by link, whose result it broadcasts as "com.elvenor.advlib.special_task" (status "0" done,
 * "1" left early, with the task's taskAtn). The ad plays fifteen seconds on the main looper's
 * clock; closing earlier leaves it unwatched. Views: incite_ad_title, incite_ad_countdown,
 * incite_ad_close.
 */
public class InciteADActivity extends Activity {

    public static final String EXTRA_SLOT = "incite_slot";
    public static final String ACTION_TASK = "com.elvenor.advlib.special_task";
    static final int SECONDS = 15;

    /** The reward video asked for last, taken by the next screen. */
    public static AdRequestParam playing;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdRequestParam.ADRewardVideoListener rewardListener;
    private String taskAtn;
    private TextView countdown;
    private int secondsLeft = SECONDS;
    private boolean started;
    private boolean complete;
    private boolean closed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                countdown.setText(secondsLeft + "秒后可获得奖励");
                handler.postDelayed(this, 1000);
                return;
            }
            complete = true;
            countdown.setText("已获得奖励");
            if (rewardListener != null) {
                rewardListener.onVideoComplete(new Bundle());
                rewardListener.onReward(new Bundle());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title;
        Uri link = getIntent().getData();
        if (link != null) {
            JSONObject task = decode(link.toString());
            taskAtn = task.optString("taskAtn", null);
            title = "激励广告 " + task.optString("adslotid", "");
        } else {
            AdRequestParam param = playing;
            playing = null;
            rewardListener = param == null ? null : StandInAdObject.rewardListener(param);
            title = "广告 " + getIntent().getStringExtra(EXTRA_SLOT);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        titleView.setId(id("incite_ad_title"));
        titleView.setText(title);
        countdown = new TextView(this);
        countdown.setId(id("incite_ad_countdown"));
        countdown.setText(secondsLeft + "秒后可获得奖励");
        Button close = new Button(this);
        close.setId(id("incite_ad_close"));
        close.setText("关闭");
        close.setOnClickListener(v -> close());
        root.addView(titleView);
        root.addView(countdown);
        root.addView(close);
        setContentView(root);
    }

    /** The task is the link's last segment: URL-encoded Base64 of its JSON. */
    private static JSONObject decode(String link) {
        try {
            String s = link.endsWith("/") ? link.substring(0, link.length() - 1) : link;
            String segment = URLDecoder.decode(s.substring(s.lastIndexOf('/') + 1), "UTF-8");
            return new JSONObject(new String(Base64.decode(segment, Base64.NO_WRAP), "UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            if (rewardListener != null) {
                rewardListener.onAdShow(new Bundle());
            }
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(tick);
        if (rewardListener != null) {
            if (!complete) {
                rewardListener.onSkippedVideo(new Bundle());
            }
            rewardListener.onAdClose(new Bundle());
        } else if (getIntent().getData() != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_TASK)
                    .putExtra("status", complete ? "0" : "1")
                    .putExtra("taskAtn", taskAtn));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
