/*
 * Parses an int and falls back to a default.
 */
package com.selvirel.util;

/**
 * Number parsing with a fallback.
 */
public class NumberUtil {

    public static int parseInt(String value, int defValue) {
        try {
            // The value is trimmed first, so " 42 " gives 42; null or "4.2" gives defValue.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }
}
