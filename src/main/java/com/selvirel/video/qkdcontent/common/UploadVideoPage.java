package com.selvirel.video.qkdcontent.common;

/**
 * The steps of uploading a video: choosing it, then its title and intro.
 */
public enum UploadVideoPage {
    /**
     * CHOOSE picks the file; UPLOAD then takes its title and intro.
     */
    CHOOSE,
    UPLOAD
}
