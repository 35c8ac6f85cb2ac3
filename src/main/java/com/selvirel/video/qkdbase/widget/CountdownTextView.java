/*
 * Shows a seconds countdown in a TextView as the remaining seconds, then "s｜", then an extra text,
 * and reports progress to registered listeners. The view is itself the Runnable it posts:
 * startCountdown schedules it one second later, and each run lowers the remaining time, redraws
 * and posts itself again unless paused. The flags mHadStart and mPause are shared by start, pause,
 * resume, run and the click handler installed by setCountdownTime. Listeners hear onStart,
 * onCountdown, onPause, onResume and onFinish through the matching private fan-out methods.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CountdownTextView extends TextView implements Runnable {

    /**
     * Starting value in seconds. run copies it back into mCurrentTime after finishing, so the next
     * start counts the full span again.
     */
    private int mCountdownTime;
    private int mCurrentTime;
    private boolean mPause;
    /**
     * Keeps startCountdown from starting twice. It is cleared on finish, on click and by
     * countdownFinishImmediately.
     */
    private boolean mHadStart;
    private boolean mHideCountdownTime;
    /**
     * Copy-on-write, so a listener may add or clear listeners inside a callback without disturbing
     * the loop that is calling it.
     */
    private List<OnCountdownListener> mListeners = new CopyOnWriteArrayList<>();
    private String mExtraText;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextView);
        // Defaults to 15 seconds when the layout does not set the attribute.
        mCountdownTime = array.getInt(R.styleable.CountdownTextView_countdown_time, 15);
        mExtraText = array.getString(R.styleable.CountdownTextView_extra_text);
        array.recycle();
        mCurrentTime = mCountdownTime;
        // getString returns null for a missing attribute. Concatenation would then print "null",
        // so it is replaced with an empty string.
        if (TextUtils.isEmpty(mExtraText)) {
            mExtraText = "";
        }

        setText(mCurrentTime + "s｜" + mExtraText);
    }

    /**
     * 隐藏倒计时时间，只显示文本
     */
    public void hideCountdownTime() {
        mHideCountdownTime = true;
    }

    public boolean isHideCountdownTime() {
        return mHideCountdownTime;
    }

    /**
     * Resets both counters and redraws. A zero or negative time, or a hidden time, shows only the
     * extra text. The click handler ends the countdown at once: it cancels the queued tick and
     * fires onFinish, leaving mCurrentTime unchanged.
     */
    public void setCountdownTime (int time) {
        mCountdownTime = time;
        mCurrentTime = time;
        if (mCountdownTime > 0 && !mHideCountdownTime) {
            setText(mCurrentTime + "s｜" + mExtraText);
        } else {
            setText(mExtraText);
        }
        setOnClickListener(v -> {
            mHadStart = false;
            removeCallbacks(this);
            onListenerFinish();
        });
    }

    public void startCountdown() {
        if (mHadStart) {
            return;
        }
        mHadStart = true;
        // A non-positive time still marks the view as started, so later calls return early until a
        // click or countdownFinishImmediately clears the flag. No listener or tick fires in this
        // case.
        if (mCountdownTime <= 0) {
            return;
        }
        onListenerStart();
        mPause = false;
        // The first decrement comes one second after start, so with 15 the text reads 14 after a
        // second.
        postDelayed(this, 1000);
    }

    /**
     * Cancels the queued tick and zeroes the remaining time, without touching mHadStart or the
     * text. resume then does nothing, because it needs mCurrentTime > 0.
     */
    public void resetCountdown() {
        removeCallbacks(this);
        mCurrentTime = 0;
    }

    public void pause() {
        if (mHadStart) {
            onListenerPause();
        }
        // This only stops the re-post in run. A tick that is already queued still runs once,
        // lowering the time and redrawing before the chain stops.
        mPause = true;
    }

    public void resume() {
        if (mPause) {
            if (mCurrentTime > 0) {
                if (mHadStart) {
                    onListenerResume();
                }
                // Removing callbacks first keeps a still-queued tick from running alongside the
                // new one, which would double the rate.
                removeCallbacks(this);
                postDelayed(this, 1000);
                mPause = false;
            }
        }
    }

    @Override
    public void run() {
        // Example with 3: the ticks show 2, then 1. The third tick reaches 0, fires onFinish and
        // restores mCurrentTime to 3 without redrawing, so the text stays at 1s.
        mCurrentTime--;
        if (mCurrentTime <= 0) {
            mHadStart = false;
            onListenerFinish();
            mCurrentTime = mCountdownTime;
        } else {
            onListenerCountdown(mCurrentTime);
            if (mHideCountdownTime) {
                setText(mExtraText);
            } else {
                setText(mCurrentTime + "s｜" + mExtraText);
            }
            if (!mPause) {
                postDelayed(this, 1000);
            }
        }
    }

    public void addOnCountdownListener(OnCountdownListener listener) {
        if (mListeners == null) {
            mListeners = new CopyOnWriteArrayList<>();
        }
        mListeners.add(listener);
    }

    public void clearCountdownListeners() {
        mListeners.clear();
    }

    private void onListenerStart() {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        for (OnCountdownListener listener : mListeners) {
            listener.onStart();
        }
    }

    private void onListenerCountdown(int remainderTime) {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        for (OnCountdownListener listener : mListeners) {
            listener.onCountdown(remainderTime);
        }
    }

    private void onListenerFinish() {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        for (OnCountdownListener listener : mListeners) {
            listener.onFinish();
        }
    }

    private void onListenerPause() {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        for (OnCountdownListener listener : mListeners) {
            listener.onPause();
        }
    }

    private void onListenerResume() {
        if (mListeners == null || mListeners.size() == 0) {
            return;
        }
        for (OnCountdownListener listener : mListeners) {
            listener.onResume();
        }
    }
    
    /**
     * Fires onFinish and allows a new start. Unlike the click handler, it does not remove the
     * queued tick.
     */
    public void countdownFinishImmediately() {
        mHadStart = false;
        onListenerFinish();
    }

    /**
     * Tick callbacks arrive on the UI thread, because View.postDelayed runs its Runnable there.
     */
    public interface OnCountdownListener {

        void onStart();

        void onCountdown(int remainderTime);

        void onFinish();

        void onPause();

        void onResume();

    }
}
