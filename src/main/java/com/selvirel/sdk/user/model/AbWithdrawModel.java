package com.selvirel.sdk.user.model;

/**
 * The newbie task's withdraw A/B: the page the newbie dialog's confirm button leads to.
 */
public class AbWithdrawModel {

    /**
     * Zero when the A/B does not set a page.
     */
    private int dialogSureDestPage;

    public int getDialogSureDestPage() {
        return dialogSureDestPage;
    }
}
