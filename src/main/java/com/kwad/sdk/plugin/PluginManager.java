/*
 * Keeps one instance per class, built through its no-argument constructor on the first request and
 * shared by every caller.
 */
package com.kwad.sdk.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's plugins, one of each class, made when first asked for.
 */
public final class PluginManager {
    private static final Map<Class<?>, Object> PLUGINS = new HashMap<>();

    private PluginManager() {
    }

    public static synchronized <T> T get(Class<T> type) {
        Object plugin = PLUGINS.get(type);
        if (plugin == null) {
            try {
                plugin = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // A class that can't be built throws here and nothing is cached, so the next call
                // tries again.
                throw new IllegalArgumentException(e);
            }
            PLUGINS.put(type, plugin);
        }
        return type.cast(plugin);
    }
}
