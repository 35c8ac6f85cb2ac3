package com.kwad.sdk.utils;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** 0 for a text that is no number. */
    public static long parseLong(String text) {
        try {
            // Long.parseLong throws for null too, so null gives 0, as does an overflow such as
            // "9223372036854775808".
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
