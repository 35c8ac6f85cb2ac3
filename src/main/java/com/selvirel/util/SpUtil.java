package com.selvirel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.selvirel.cache.util.JsonUtil;

/**
 * The app's SharedPreferences; objects are stored as JSON.
 */
public class SpUtil {

    /**
     * One file for every key; renaming it loses all stored values.
     */
    private static final String NAME = "qkd_sp";

    /** Hands back an object read by {@link #getObjectAsync}. */
    public interface OnObjectListener<T> {
        void onObject(T object);
    }

    private static SharedPreferences sp() {
        return ContextUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background, but the next get sees the value at once.
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** A flag that is off until set. */
    public static boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putObject(String key, Object value) {
        // A null value stores null, which SharedPreferences treats as removing the key.
        putString(key, value == null ? null : JsonUtil.toJson(value));
    }

    public static <T> T getObject(String key, Class<T> type) {
        return JsonUtil.fromJson(getString(key, null), type);
    }

    /**
     * Reads the object off the main thread and hands it to the listener, on the main thread when
     * {@code onMainThread} is set. A missing or unreadable value arrives as null.
     */
    public static <T> void getObjectAsync(String key, Class<T> type, boolean onMainThread, OnObjectListener<T> listener) {
        // A new thread per call, because the first getSharedPreferences call may read the file
        // from disk.
        new Thread(() -> {
            T object = getObject(key, type);
            if (onMainThread) {
                // The object is read before posting, so the listener gets the value as of the
                // read.
                new Handler(Looper.getMainLooper()).post(() -> listener.onObject(object));
            } else {
                // Otherwise the listener runs on the sp-read thread and must not touch views.
                listener.onObject(object);
            }
        }, "sp-read").start();
    }
}
