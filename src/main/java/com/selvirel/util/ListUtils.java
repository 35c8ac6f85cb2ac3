package com.selvirel.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Both null, or the same elements in the same order. */
    public static boolean isSame(List<?> a, List<?> b) {
        // List.equals compares element by element.
        return a == null ? b == null : a.equals(b);
    }

    /** Whether the list has an item at the position. */
    public static boolean isValidPosition(int position, List<?> list) {
        // False for a null list or an index outside 0 to size-1.
        return list != null && position >= 0 && position < list.size();
    }
}
