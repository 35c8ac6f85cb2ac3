package com.kwad.sdk.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Developer switches of the SDK, by key.
 */
public class DevelopMangerPlugin {
    private final Map<String, DevelopValue> values = new HashMap<>();

    /**
     * Holds a value of any type; callers cast getValue() to the type the key holds.
     */
    public static class DevelopValue {
        private final Object value;

        public DevelopValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    /** The switch's value, or null when unset. */
    public DevelopValue getDevelopValue(String key) {
        return values.get(key);
    }
}
