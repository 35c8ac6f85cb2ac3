/*
 * Keeps app-wide ints and strings in the private SharedPreferences file "mmkv", reached through a
 * single shared instance.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvirel.util.ContextUtil;

/**
 * Key/value store of app-wide flags, kept across starts.
 */
public class MmkvUtil {

    private static final MmkvUtil INSTANCE = new MmkvUtil();

    public static MmkvUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the context for the file on every call rather than holding it.
     */
    private SharedPreferences sp() {
        return ContextUtil.getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but a read in the same process sees the new
        // value at once.
        sp().edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
