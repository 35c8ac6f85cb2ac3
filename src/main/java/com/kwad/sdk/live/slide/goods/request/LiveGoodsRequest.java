/*
 * Posts to the live goods path with the room's stream id, the extra info and the scene's position
 * id.
 */
package com.kwad.sdk.live.slide.goods.request;

import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.internal.api.SceneImpl;

/**
 * Asks for a page of a live room's goods.
 */
public class LiveGoodsRequest extends NetworkRequest {

    /**
     * Only scene is fixed; the stream id and extra info are filled in after construction.
     */
    public static class Params {
        public final SceneImpl scene;
        public String liveStreamId;
        public String extraInfo;

        public Params(SceneImpl scene) {
            this.scene = scene;
        }
    }

    public LiveGoodsRequest(Params params) {
        super("/rest/e/live/goods");
        putParam("liveStreamId", params.liveStreamId);
        putParam("extraInfo", params.extraInfo);
        // A null scene sends an empty posId.
        putParam("posId", params.scene == null ? "" : String.valueOf(params.scene.posId));
    }
}
