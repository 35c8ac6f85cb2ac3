/*
 * Shows the seconds left until the next local midnight as hours, minutes and seconds. Each tick
 * recomputes the value from the clock and reposts itself every second. start begins or restarts
 * the loop, and cancelCountDown or detaching from the window stops it.
 */
package com.selvirel.video.qkduser.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.Locale;

/**
 * The time left of today's withdraw offer, "剩余 HH:mm:ss", counting down to midnight each second.
 */
public class TimerCountDownView extends AppCompatTextView {

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Calendar midnight = Calendar.getInstance();
            // Tomorrow with every time field zeroed is the next midnight in the default time zone.
            midnight.add(Calendar.DAY_OF_YEAR, 1);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            // At 23:00:00.500 the gap is 3599500 ms, which truncates to 3599 s and shows as
            // 00:59:59.
            long left = (midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000;
            setText(String.format(Locale.US, "剩余 %02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            postDelayed(this, 1000);
        }
    };

    public TimerCountDownView(Context context) {
        super(context);
    }

    public TimerCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Dropping any pending tick first keeps repeated starts from running two loops at once.
        removeCallbacks(tick);
        tick.run();
    }

    public void cancelCountDown() {
        removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelCountDown();
        super.onDetachedFromWindow();
    }
}
