package com.kwad.sdk.live.request;

import com.kwad.sdk.core.network.BaseRequest;

/**
 * Asks the room's audience list URL for the viewers after the given sequence.
 */
public class AudienceListRequest extends BaseRequest {
    private final String url;

    public AudienceListRequest(String url, int sequenceId) {
        this.url = url;
        // Sent as a decimal string, so 42 becomes "42". The URL is used as it is, not joined to a
        // host.
        putParam("sequenceId", String.valueOf(sequenceId));
    }

    @Override
    public String getUrl() {
        return url;
    }
}
