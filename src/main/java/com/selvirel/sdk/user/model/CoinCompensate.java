package com.selvirel.sdk.user.model;

/**
 * The notice of coins given back to the user, and whether it was shown.
 */
public class CoinCompensate {

    private boolean show;

    public boolean isShow() {
        return show;
    }

    /**
     * The only setter; it marks the notice as shown or not.
     */
    public void setShow(boolean show) {
        this.show = show;
    }
}
