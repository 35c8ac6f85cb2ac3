package com.selvirel.video.qkdbase.model;

import java.io.File;

/**
 * The cache folder an app keeps under external storage (Android/data/&lt;package&gt;/cache).
 */
public class CacheJunk {

    private final String packageName;
    private final File dir;
    private final long size;
    /**
     * Checked from the start.
     */
    private boolean checked = true;

    /**
     * Size is taken as given, not measured here.
     */
    public CacheJunk(String packageName, File dir, long size) {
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

    /** Selected for cleaning (all are, until the user unchecks them). */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
