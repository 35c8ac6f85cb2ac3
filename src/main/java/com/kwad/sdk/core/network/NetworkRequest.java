package com.kwad.sdk.core.network;

/**
 * A request to a path of the content network's host.
 */
public abstract class NetworkRequest extends BaseRequest {
    private final String path;

    protected NetworkRequest(String path) {
        this.path = path;
    }

    @Override
    public String getUrl() {
        // The URL is host() followed directly by the path, with nothing added between them.
        return host() + path;
    }
}
