package com.kwad.sdk.core.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the content network: its URL and form parameters.
 */
public abstract class BaseRequest {
    /**
     * Insertion order is the form order, and putting a key again keeps its original place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public abstract String getUrl();

    public void putParam(String key, String value) {
        // A null value is sent as an empty field.
        params.put(key, value == null ? "" : value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The content network's host: the setting backend.url, read when a request is made. */
    protected static String host() {
        // Empty when the setting is unset.
        return System.getProperty("backend.url", "");
    }
}
