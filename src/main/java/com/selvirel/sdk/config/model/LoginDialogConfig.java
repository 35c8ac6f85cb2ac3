package com.selvirel.sdk.config.model;

/**
 * The sign-in prompt: whether it shows, how many times at most, and its title.
 */
public class LoginDialogConfig {

    /**
     * By default the prompt is shown, at most three times, unless the config says otherwise.
     */
    private boolean isEnable = true;
    private int showLimit = 3;
    private String loginTitle;

    public boolean getIsEnable() {
        return isEnable;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public String getLoginTitle() {
        return loginTitle;
    }
}
