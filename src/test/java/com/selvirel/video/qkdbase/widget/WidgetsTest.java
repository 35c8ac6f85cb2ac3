/*
 * Builds three custom views by hand inside a Robolectric activity and checks their behaviour. The
 * settings row swaps its arrow for a spinner while loading. The countdown label is driven by the
 * main looper's fake clock. The bubble layout takes its visibility and labels from the A/B switch
 * and the ad-menu config. Attributes come from built attribute sets instead of inflated layout
 * XML.
 */
package com.selvirel.video.qkdbase.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AdMenusConfig;
import com.selvirel.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void settingsRowSwapsItsArrowForASpinnerWhileLoading() {
        // The built attribute set plays the part of XML: mainText and subText fill the row's two
        // labels when it is constructed.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.mainText, "清理缓存")
                .addAttribute(R.attr.subText, "12MB").build();
        CacheWithLoadingItemLayout row = new CacheWithLoadingItemLayout(activity, attrs);
        assertEquals("清理缓存", row.getmTvMaincontent().getText().toString());
        // Between startLoading and completeLoading the progress bar replaces the arrow. The sub
        // text set during loading is still there once loading completes.
        row.startLoading();
        assertEquals(View.VISIBLE, row.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.GONE, row.getmIvArrow().getVisibility());
        row.setSubContent("0MB");
        row.completeLoading();
        assertEquals(View.GONE, row.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.VISIBLE, row.getmIvArrow().getVisibility());
        assertEquals("0MB", row.getmTvSubContent().getText().toString());
    }

    @Test
    public void countdownTicksEachSecondAndFinishes() {
        CountdownTextView label = new CountdownTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.extra_text, "跳过").build());
        List<String> heard = new ArrayList<>();
        label.addOnCountdownListener(new CountdownTextView.OnCountdownListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onCountdown(int time) {
                heard.add(String.valueOf(time));
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }
        });
        // The label is attached to the activity so the ticks it posts run on the activity's main
        // looper.
        activity.setContentView(label);
        // With three seconds, one second of looper time leaves the text at "2s" followed by the
        // extra_text suffix. Two more seconds produce start, 2, 1, finish. No tick is reported for
        // 3 or for 0.
        label.setCountdownTime(3);
        label.startCountdown();
        shadowOf(activity.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("2s｜跳过", label.getText().toString());
        shadowOf(activity.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("[start, 2, 1, finish]", heard.toString());
    }

    @Test
    public void lockScreenBubblesShowTheAdMenusWhenSwitchedOn() {
        // With the switch on and three menus, bubbles 2 and 3 show and the second bubble carries
        // the second menu entry. Bubble 4 has no menu left and stays gone.
        AbTestManager.getInstance().update(JsonParser.parseString("{\"lock_screen_bubble\":true}").getAsJsonObject());
        AdMenusConfig.getInstance().update(Arrays.asList("看视频", "抽奖", "签到"));
        LockScreenBubbleLayout layout = new LockScreenBubbleLayout(activity);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("抽奖", ((TextView) layout.findViewById(R.id.lsbv_bubble_2)).getText().toString());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.lsbv_bubble_3).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.lsbv_bubble_4).getVisibility());

        // update(null) clears the switches, and a layout built afterwards hides itself completely.
        AbTestManager.getInstance().update(null);
        assertEquals(View.GONE, new LockScreenBubbleLayout(activity).getVisibility());
    }
}
