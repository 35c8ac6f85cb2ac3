package com.kwad.sdk.export.proxy;

/**
 * The host's location, when it hands one to the SDK.
 */
public interface AdLocationProxy {
    double getLatitude();

    double getLongitude();
}
