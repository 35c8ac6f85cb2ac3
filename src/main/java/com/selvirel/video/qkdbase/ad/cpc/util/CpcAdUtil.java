/*
 * Each public method passes its place's text size in sp, line limit and colour to adjust. adjust
 * walks the container's views depth-first and sets them on every TextView it finds; other leaf
 * views are left alone.
 */
package com.selvirel.video.qkdbase.ad.cpc.util;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fits a CPC ad's own view to the place it is shown in: text size, lines and colour of its texts.
 */
public class CpcAdUtil {

    /**
     * A colour of 0 keeps each text's own colour, and a null container does nothing. For example,
     * adjustStripeView sets 13sp and one line but no colour.
     */
    private static void adjust(ViewGroup container, int textSp, int maxLines, int textColor) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Nested groups are searched too, so texts at any depth are changed.
            if (child instanceof ViewGroup) {
                adjust((ViewGroup) child, textSp, maxLines, textColor);
            } else if (child instanceof TextView) {
                TextView text = (TextView) child;
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
                text.setMaxLines(maxLines);
                if (textColor != 0) {
                    text.setTextColor(textColor);
                }
            }
        }
    }

    public static void adjustLockScreenView(ViewGroup container) {
        adjust(container, 14, 2, Color.WHITE);
    }

    public static void adjustSmallVideoDetailView(ViewGroup container) {
        adjust(container, 15, 2, Color.WHITE);
    }

    public static void adjustStripeView(ViewGroup container) {
        adjust(container, 13, 1, 0);
    }

    public static void adjustBackgroundFloatView(ViewGroup container) {
        adjust(container, 12, 1, 0);
    }

    public static void adjustCoinDialogView(ViewGroup container) {
        adjust(container, 14, 2, 0);
    }

    public static void adjustWeatherTextualView(ViewGroup container) {
        adjust(container, 13, 1, 0);
    }

    public static void adjustSuperscriptTextualView(ViewGroup container) {
        adjust(container, 10, 1, 0);
    }

    public static void adjustImageStripeView(ViewGroup container) {
        adjust(container, 13, 1, 0);
    }

    /** A done treasure-box task greys its ad's texts. */
    public static void adjustTreasureBoxView(boolean done, ViewGroup container) {
        // A task not done passes 0, so its texts keep their colour.
        adjust(container, 12, 1, done ? Color.GRAY : 0);
    }
}
