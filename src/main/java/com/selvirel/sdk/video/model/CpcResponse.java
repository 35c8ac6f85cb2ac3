/*
 * Pairs a loaded ad object with the slot id it was shown for, and turns it into an ICliBundle
 * lazily, on first request.
 */
package com.selvirel.sdk.video.model;

import com.elvenor.advlib.core.ICliBundle;
import com.elvenor.advlib.core.IMultiAdObject;

/**
 * A loaded CPC ad and the slot it was shown for.
 */
public class CpcResponse {

    public String adSlotId;
    public IMultiAdObject iMultiAdObject;
    private ICliBundle iCliBundle;

    public CpcResponse(String adSlotId, IMultiAdObject iMultiAdObject) {
        this.adSlotId = adSlotId;
        this.iMultiAdObject = iMultiAdObject;
    }

    /**
     * Converts once and caches the result; with a null ad object it returns null every time.
     */
    public ICliBundle getICliBundle() {
        if (iCliBundle == null && iMultiAdObject != null) {
            iCliBundle = iMultiAdObject.convert2ICliBundle();
        }
        return iCliBundle;
    }
}
