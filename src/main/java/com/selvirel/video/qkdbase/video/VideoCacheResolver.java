package com.selvirel.video.qkdbase.video;

import com.selvirel.util.ContextUtil;

import java.io.File;

/**
 * The offline copies of videos: a video kept as video_cache/<content id>.mp4 in the app's cache
 * plays from there.
 */
public class VideoCacheResolver {

    private static final VideoCacheResolver INSTANCE = new VideoCacheResolver();

    public static VideoCacheResolver getInstance() {
        return INSTANCE;
    }

    private File file(String contentId) {
        // For content id "123" this is <cache dir>/video_cache/123.mp4.
        return new File(new File(ContextUtil.getContext().getCacheDir(), "video_cache"), contentId + ".mp4");
    }

    public boolean hasCache(String contentId) {
        // A null id has no cache, and a directory of that name does not count.
        return contentId != null && file(contentId).isFile();
    }

    /**
     * Does not check that the file exists, so call hasCache first. The duration stays 0, unknown.
     */
    public VideoPlayerInfo getCachedInfo(String contentId) {
        VideoPlayerInfo info = new VideoPlayerInfo();
        info.contentId = contentId;
        info.url = file(contentId).getAbsolutePath();
        info.isOfflineCache = true;
        return info;
    }
}
