package com.kwad.sdk.live.request;

import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.internal.api.SceneImpl;

/**
 * Asks for the live rooms of a scene.
 */
public class LiveFeedRequest extends NetworkRequest {
    public LiveFeedRequest(SceneImpl scene) {
        super("/rest/e/live/feed");
        // scene must be non-null. posId is sent as its decimal text.
        putParam("posId", String.valueOf(scene.posId));
        putParam("promoteId", scene.promoteId);
    }
}
