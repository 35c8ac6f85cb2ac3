package com.norvarel.framework.router.template;

import java.util.Map;

/**
 * A module's routes: puts each route URI with the class it opens into the shared map.
 */
public interface RouteTable {
    /**
     * Called while Router holds its map lock; it should only put entries.
     */
    void handle(Map<String, Class<?>> routeMeta);
}
