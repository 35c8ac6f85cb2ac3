/*
 * Holds one constant naming the client type; instances cannot be made.
 */
package com.kwad.sdk;

public final class SdkInfo {
    public static final String CLIENT_TYPE = "ANDROID_SDK";

    private SdkInfo() {
    }
}
