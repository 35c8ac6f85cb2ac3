package com.kwad.sdk.internal.api;

import com.kwad.sdk.api.KsScene;

import java.io.Serializable;

/**
 * A scene as the SDK keeps it: the host's values plus the page it is on.
 */
public class SceneImpl implements KsScene, Serializable {
    /** Page scene of the live slide page. */
    public static final int PAGE_SCENE_LIVE = 9;

    /**
     * The position id is fixed at construction. The other fields can be changed afterwards.
     */
    public final long posId;
    public String promoteId;
    public String comment;
    public String backUrl;
    /**
     * Both scenes start as the live page until the caller sets other values.
     */
    public int pageScene = PAGE_SCENE_LIVE;
    public int entryScene = PAGE_SCENE_LIVE;

    public SceneImpl(long posId) {
        this.posId = posId;
    }

    public int getPageScene() {
        return pageScene;
    }

    @Override
    public String getBackUrl() {
        return backUrl;
    }

    @Override
    public String getPromoteId() {
        return promoteId;
    }
}
