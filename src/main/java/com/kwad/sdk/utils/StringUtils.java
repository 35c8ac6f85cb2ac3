/*
 * A null-or-empty test and a count formatter that switches to tens of thousands at 10000.
 */
package com.kwad.sdk.utils;

import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A count as shown: 9999 stays, 12345 becomes "1.2w". */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Rounds to one decimal: 12345 gives 1.2345, shown as "1.2w"; Locale.US keeps the dot as
        // separator.
        return String.format(Locale.US, "%.1fw", count / 10000f);
    }
}
