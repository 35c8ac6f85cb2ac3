/*
 * Takes its ad from SHOWING by the intent token and finishes at once when none is there. The first
 * onResume reports the show and starts a one-second tick; the 15th tick reports completion and a
 * verified reward of 1. Closing, by the button or back, runs only once: it stops the tick, reports
 * a skip if the video is incomplete, then reports the close.
 */
package com.ttshell.sdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The stand-in SDK's reward video screen. The video plays for fifteen seconds (on the main
 * looper's clock), then it is complete and the reward verified; the close button ends it at any
 * time, a close before the end being a skip. Views carry the ids tt_reward_title,
 * tt_reward_countdown and tt_reward_close.
 */
public class TTRewardVideoActivity extends Activity {

    static final String EXTRA_TOKEN = "tt_reward_token";
    static final int VIDEO_SECONDS = 15;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StandInRewardVideoOb ad;
    private TextView countdown;
    private int secondsLeft = VIDEO_SECONDS;
    private boolean shown;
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
            if (ad.listener != null) {
                ad.listener.onVideoComplete();
                ad.listener.onRewardVerify(true, 1, "奖励");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = StandInRewardVideoOb.SHOWING.remove(getIntent().getStringExtra(EXTRA_TOKEN));
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setId(id("tt_reward_title"));
        title.setText("广告 " + ad.slotId);
        countdown = new TextView(this);
        countdown.setId(id("tt_reward_countdown"));
        countdown.setText(secondsLeft + "秒后可获得奖励");
        Button close = new Button(this);
        close.setId(id("tt_reward_close"));
        close.setText("关闭");
        close.setOnClickListener(v -> close());
        root.addView(title);
        root.addView(countdown);
        root.addView(close);
        setContentView(root);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown && ad != null) {
            shown = true;
            if (ad.listener != null) {
                ad.listener.onObShow();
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
        if (ad.listener != null) {
            if (!complete) {
                ad.listener.onSkippedVideo();
            }
            ad.listener.onObClose();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
