package com.selvirel.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Whether the list has an item at the position. */
    public static boolean isValidPosition(int position, List<?> list) {
        return list != null && position >= 0 && position < list.size();
    }
}
