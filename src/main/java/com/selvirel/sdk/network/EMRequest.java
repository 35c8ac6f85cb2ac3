package com.selvirel.sdk.network;

/**
 * A request sent through QkdApi; its result comes back as a UserEvent with the same requestId.
 */
public class EMRequest {

    /**
     * Compare it with UserEvent.requestId to pick this call's result out of all events of its
     * type.
     */
    public final int requestId;

    public EMRequest(int requestId) {
        this.requestId = requestId;
    }
}
