package com.selvirel.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Strings kept as files in the app's cache folder, one file for each key.
 */
public class SimpleCache {

    private final File dir;

    private SimpleCache(File dir) {
        this.dir = dir;
    }

    public static SimpleCache get(Context context) {
        File dir = new File(context.getCacheDir(), "simple_cache");
        // The mkdirs result is ignored; if the folder is missing, reads simply return null.
        dir.mkdirs();
        return new SimpleCache(dir);
    }

    /** The string kept under the key, or null. */
    public String getAsString(String key) {
        // The file name is the key's hashCode, so two keys with equal hashes share one file; a
        // null key throws.
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An unreadable file reads as if nothing were stored.
            return null;
        }
    }
}
