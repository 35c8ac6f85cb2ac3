package com.selvirel.video.qkdbase.model;

import java.io.File;

/**
 * An installation package left lying under external storage.
 */
public class ApkJunk {

    private final File file;
    private final long size;
    /**
     * Checked from the start.
     */
    private boolean checked = true;

    public ApkJunk(File file) {
        this.file = file;
        // Size is read once, at construction; a file missing then gives 0 and later changes are
        // not seen.
        this.size = file.length();
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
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
