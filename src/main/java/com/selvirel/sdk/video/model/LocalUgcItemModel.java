package com.selvirel.sdk.video.model;

/**
 * A video file on the device that the user may upload.
 */
public class LocalUgcItemModel {

    /**
     * Path, size and length are fixed at construction.
     */
    private final String filePath;
    private final long fileSize;
    /** Length in ms; 0 when unknown. */
    private final long fileTime;
    /**
     * The only mutable field, set as the user picks files.
     */
    private boolean selected;

    public LocalUgcItemModel(String filePath, long fileSize, long fileTime) {
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileTime = fileTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFileTime() {
        return fileTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
