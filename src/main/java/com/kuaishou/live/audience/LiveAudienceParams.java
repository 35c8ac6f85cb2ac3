/*
 * Carries the parameters of one audience session, copied from a Builder whose setters each store
 * one value and return the builder for chaining. Construction also logs the live stream id through
 * AudienceLogger. Builder fields that were never set keep Java defaults: null for object fields
 * and 0 for sourceType and promoteId.
 */
package com.kuaishou.live.audience;

import com.kuaishou.live.audience.model.AudienceState;

import org.json.JSONObject;

/**
 * Immutable request parameters for an audience session, built with Builder. The play config is
 * the only field that can be changed after construction.
 */
public class LiveAudienceParams
{
    public final String liveStreamId;
    public final String url;
    public final int sourceType;
    public final String title;
    public final String token;
    public AudienceState playConfig;
    public final String source;
    public final String appId;
    public final String authorId;
    public final long promoteId;
    public final String bizType;
    /**
     * The reference is final, but the JSONObject it points to can still be modified by anyone
     * holding it.
     */
    public final JSONObject extras;

    /**
     * Copies every builder field by reference, so later builder setter calls do not affect this
     * object; objects such as extras and playConfig are still shared with the builder.
     */
    public LiveAudienceParams(Builder builder) {
        this.liveStreamId = builder.liveStreamId;
        this.sourceType = builder.sourceType;
        this.url = builder.url;
        this.title = builder.title;
        this.playConfig = builder.playConfig;
        this.source = builder.source;
        this.appId = builder.appId;
        this.authorId = builder.authorId;
        this.promoteId = builder.promoteId;
        this.token = builder.token;
        this.bizType = builder.bizType;
        this.extras = builder.extras;

        // The stream id is passed to the logger as a one-element Object array.
        Object[] objArr = {liveStreamId};
        AudienceLogger.log(objArr);
    }

    /**
     * One Builder can produce several params objects; each build() takes a snapshot of the
     * builder's values at that moment.
     */
    public static class Builder {
        private String liveStreamId;
        private String url;
        private int sourceType;
        private String title;
        private String token;
        private AudienceState playConfig;
        private String source;
        private String appId;
        private String authorId;
        private long promoteId;
        private String bizType;
        private JSONObject extras;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setSourceType(int type) {
            this.sourceType = type;
            return this;
        }

        public Builder setLiveStreamId(String liveStreamId) {
            this.liveStreamId = liveStreamId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setPlayConfig(AudienceState state) {
            this.playConfig = state;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAuthorId(String authorId) {
            this.authorId = authorId;
            return this;
        }

        public Builder setPromoteId(long promoteId) {
            this.promoteId = promoteId;
            return this;
        }

        public LiveAudienceParams build() {
            return new LiveAudienceParams(this);
        }
    }
}
