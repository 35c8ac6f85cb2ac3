package com.kwad.sdk.live.request;

import com.kwad.sdk.core.network.NetworkRequest;

/**
 * Asks for the figures of an ended live.
 */
public class LiveEndRequest extends NetworkRequest {
    /**
     * Sends only the id of the ended live; the path is fixed.
     */
    public LiveEndRequest(String liveStreamId) {
        super("/rest/e/live/end");
        putParam("liveStreamId", liveStreamId);
    }
}
