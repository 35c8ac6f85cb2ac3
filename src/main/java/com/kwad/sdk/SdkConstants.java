package com.kwad.sdk;

public final class SdkConstants {
    /** Business type of the content SDK's live. */
    public static final String BIZ_TYPE = "ksad_live";

    /**
     * Holds constants only and is never instantiated.
     */
    private SdkConstants() {
    }
}
