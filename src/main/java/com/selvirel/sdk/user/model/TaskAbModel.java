package com.selvirel.sdk.user.model;

/**
 * The newbie task's A/B: whether the login page replaces the red wallet dialog, and its refresh
 * style.
 */
public class TaskAbModel {

    /**
     * Its getter is getIsUseLoginNewBie, not an is-getter.
     */
    private boolean isUseLoginNewBie;
    /**
     * Stays 0 when the data does not set it.
     */
    private int newBieRefreshStyle;

    public boolean getIsUseLoginNewBie() {
        return isUseLoginNewBie;
    }

    public int getNewBieRefreshStyle() {
        return newBieRefreshStyle;
    }
}
