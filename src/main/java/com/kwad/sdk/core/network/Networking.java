package com.kwad.sdk.core.network;

/**
 * A request that can opt out of the SDK's request monitoring.
 */
public abstract class Networking<R extends BaseRequest, D extends BaseResultData> extends BaseNetworking<R, D> {
    /**
     * Monitoring stays on unless a subclass overrides this to return false.
     */
    protected boolean enableMonitorReport() {
        return true;
    }
}
