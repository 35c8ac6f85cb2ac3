package com.selvirel.sdk.config.model;

/**
 * One ad of a placement: its source (1 CPC, 2 Pangle, 3 GDT, 4 WY, 5 BXM) and slot id.
 */
public class AdItemModel2 {

    private int adFrom;
    /**
     * The slot id belongs to the source named by adFrom; both are needed to load one ad.
     */
    private String adSlotId;

    public int getAdFrom() {
        return adFrom;
    }

    public String getAdSlotId() {
        return adSlotId;
    }
}
