package com.kwad.sdk.core.network;

/**
 * The request of a paged list and how its answer parses.
 */
public abstract class RequestHelper<R extends BaseRequest, D extends BaseResultData> extends BaseNetworking<R, D> {
    /**
     * The page list calls this once per load and adds its cursor to the request it gets back.
     */
    @Override
    public abstract R createRequest();
}
