package com.selvirel.sdk.config.model;

import java.util.List;

/**
 * A guide A/B of the coin dialog: its guide list, and for the withdraw guide the active day from
 * which it applies.
 */
public class CoinDialogGuideAb {

    private List<CoinDialogGuideModel> guideList;
    private boolean withdraw;
    /**
     * Read only for the withdraw guide (withdraw true): the active day from which that guide
     * applies.
     */
    private int day;

    public List<CoinDialogGuideModel> getGuideList() {
        return guideList;
    }

    public boolean isWithdraw() {
        return withdraw;
    }

    public int getDay() {
        return day;
    }
}
