/*
 * Lets the developer plugin point the live SDK at a test server. KEY_LIVE_SERVER_ENABLE switches
 * the test host on, and KEY_LIVE_TEST_HORSE_PORT supplies the port. When a key is not set, the
 * host and port come back empty and the switch reads false.
 */
package com.kwad.sdk.live.slide.detail.params;

import com.kwad.sdk.plugin.DevelopMangerPlugin;
import com.kwad.sdk.plugin.PluginManager;

public class LiveServerConfig implements com.kuaishou.live.audience.c.ServerConfig {
    @Override
    public String getTestHost() {
        // Reads the same key as isTestHostEnabled(), so getTestHost() is non-empty exactly when isTestHostEnabled() returns true.
        DevelopMangerPlugin.DevelopValue developValue =
                PluginManager.get(DevelopMangerPlugin.class).getDevelopValue("KEY_LIVE_SERVER_ENABLE");
        boolean enable = false;
        if (developValue != null) {
            // The cast unboxes the stored object, so a stored value that is not a Boolean throws a
            // ClassCastException and a null value throws a NullPointerException.
            enable = (boolean) developValue.getValue();
        }
        return enable ? "liveapi.test.example" : "";
    }

    @Override
    public boolean isTestHostEnabled() {
        DevelopMangerPlugin.DevelopValue developValue =
                PluginManager.get(DevelopMangerPlugin.class).getDevelopValue("KEY_LIVE_SERVER_ENABLE");
        if (developValue != null) {
            // Same unboxing cast as in getTestHost, so the same stored type is required.
            return (boolean) developValue.getValue();
        } else {
            return false;
        }
    }

    @Override
    public String getTestPort() {
        DevelopMangerPlugin.DevelopValue developValue =
                PluginManager.get(DevelopMangerPlugin.class).getDevelopValue("KEY_LIVE_TEST_HORSE_PORT");
        if (developValue != null) {
            // Any stored type is turned into text with toString, and an unset key gives an empty
            // port.
            return developValue.getValue().toString();
        } else {
            return "";
        }
    }
}
