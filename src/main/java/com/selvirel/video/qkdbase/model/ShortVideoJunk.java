package com.selvirel.video.qkdbase.model;

import java.io.File;

/**
 * A short-video app's cache folder under storage and its size in bytes.
 */
public class ShortVideoJunk {

    private final String packageName;
    private final File dir;
    /**
     * Bytes given when the object was made; the field is final, so it does not follow later
     * changes in the folder.
     */
    private final long size;

    public ShortVideoJunk(String packageName, File dir, long size) {
        this.packageName = packageName;
        this.dir = dir;
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public File getDir() {
        return dir;
    }

    public long getSize() {
        return size;
    }
}
