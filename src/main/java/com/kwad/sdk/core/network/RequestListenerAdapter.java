package com.kwad.sdk.core.network;

/**
 * Hears how a request went; called on the main thread.
 */
public class RequestListenerAdapter<R extends BaseRequest, D extends BaseResultData> {
    /**
     * Every callback is empty, so a subclass overrides only the ones it needs.
     */
    public void onStartRequest(R request) {
    }

    public void onError(R request, int errorCode, String errorMsg) {
    }

    public void onSuccess(R request, D data) {
    }
}
