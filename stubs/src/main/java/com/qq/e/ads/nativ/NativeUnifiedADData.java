package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT (qq.e) ad SDK's native ad data.
 */
public interface NativeUnifiedADData {

    /** Frees the ad's resources; the ad is not shown again. */
    void destroy();
}
