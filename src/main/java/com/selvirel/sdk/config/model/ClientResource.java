package com.selvirel.sdk.config.model;

/**
 * Texts and pictures of the app's pages that the cold-start config sets.
 */
public class ClientResource {

    private String slogan;
    /**
     * The picture behind the special withdraw page; it is null when the config leaves it out.
     */
    private String bgSpecialWithdraw;

    public String getSlogan() {
        return slogan;
    }

    public String getBgSpecialWithdraw() {
        return bgSpecialWithdraw;
    }
}
