package com.kwad.sdk.contentalliance.detail.photo.related;

import java.util.ArrayList;
import java.util.List;

/**
 * Items related to the one on screen, kept while a related panel is open.
 */
public final class RelatedDataManager {
    /**
     * One instance for the process. The list is not synchronized, so use it from one thread.
     */
    private static final RelatedDataManager INSTANCE = new RelatedDataManager();
    private final List<Object> items = new ArrayList<>();

    public static RelatedDataManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        items.clear();
    }
}
