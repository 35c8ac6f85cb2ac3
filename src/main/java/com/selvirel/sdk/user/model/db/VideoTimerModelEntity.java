/*
 * Carries one video's id, type and length for the watch timer, matching the video_id, video_type
 * and total_time fields that timerSetAct posts. Build sets its fields on a single instance, and
 * build hands that instance out.
 */
package com.selvirel.sdk.user.model.db;

/**
 * One video the watch timer runs for: its id, type (2 = small video) and length in seconds.
 */
public class VideoTimerModelEntity {

    private String videoId;
    private int videoType;
    private int videoTotalTime;

    public String getVideoId() {
        return videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getVideoTotalTime() {
        return videoTotalTime;
    }

    public static class Build {

        private final VideoTimerModelEntity entity = new VideoTimerModelEntity();

        public Build setVideoId(String videoId) {
            entity.videoId = videoId;
            return this;
        }

        public Build setVideoType(int videoType) {
            entity.videoType = videoType;
            return this;
        }

        public Build setVideoTotalTime(int videoTotalTime) {
            entity.videoTotalTime = videoTotalTime;
            return this;
        }

        /**
         * This returns the same instance on every call, so reusing a Build and setting more fields
         * changes entities already built.
         */
        public VideoTimerModelEntity build() {
            return entity;
        }
    }
}
