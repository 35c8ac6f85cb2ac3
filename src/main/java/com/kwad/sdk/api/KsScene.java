package com.kwad.sdk.api;

import com.kwad.sdk.internal.api.SceneImpl;

/**
 * Where a content page is shown: its position id, promote id and the link back to the app.
 */
public interface KsScene {
    String getBackUrl();

    String getPromoteId();

    class Builder {
        private final SceneImpl scene;

        /**
         * posId identifies where the page is shown. Every setter writes into the same SceneImpl.
         */
        public Builder(long posId) {
            scene = new SceneImpl(posId);
        }

        public Builder promoteId(String promoteId) {
            scene.promoteId = promoteId;
            return this;
        }

        public Builder setComment(String comment) {
            scene.comment = comment;
            return this;
        }

        public Builder setBackUrl(String backUrl) {
            scene.backUrl = backUrl;
            return this;
        }

        /**
         * Returns that same object rather than a copy, so setters called after build still change
         * the built scene.
         */
        public KsScene build() {
            return scene;
        }
    }
}
