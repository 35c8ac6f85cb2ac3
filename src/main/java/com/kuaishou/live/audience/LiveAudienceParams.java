package com.kuaishou.live.audience;

import com.kuaishou.live.audience.state.AudienceState;

import org.json.JSONObject;

/**
 * Immutable request parameters for an audience session, built with Builder. The listener is the
 * only field that can be changed after construction.
 */
public class LiveAudienceParams
{
    public final String liveStreamId;
    public final String url;
    public final int sourceType;
    public final String title;
    public final String token;
    public AudienceState listener;
    public final String bizType;
    public final JSONObject extras;

    /**
     * Copies every value from the builder, so later changes to the builder do not affect this
     * instance. Fields never set stay null, or 0 for sourceType.
     */
    public LiveAudienceParams(Builder builder) {
        this.liveStreamId = builder.liveStreamId;
        this.sourceType = builder.sourceType;
        this.url = builder.url;
        this.title = builder.title;
        this.listener = builder.listener;
        this.token = builder.token;
        this.bizType = builder.bizType;
        this.extras = builder.extras;

        // Logs the stream id each time a set of parameters is created.
        Object[] objArr = {liveStreamId};
        AudienceLogger.log(objArr);
    }

    /**
     * All setters are optional, and build() does no validation, so callers must check for missing
     * values themselves.
     */
    public static class Builder {
        private String liveStreamId;
        private String url;
        private int sourceType;
        private String title;
        private String token;
        private AudienceState listener;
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

        public Builder setListener(AudienceState state) {
            this.listener = state;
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

        /**
         * Each call returns a new, independent instance that holds the builder's current values.
         */
        public LiveAudienceParams build() {
            return new LiveAudienceParams(this);
        }
    }
}
