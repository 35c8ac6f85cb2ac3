/*
 * Subclass adding nothing to RequestListenerAdapter's no-op callbacks.
 */
package com.kwad.sdk.core.network;

public class SimpleRequestListener<R extends BaseRequest, D extends BaseResultData> extends RequestListenerAdapter<R, D> {
}
