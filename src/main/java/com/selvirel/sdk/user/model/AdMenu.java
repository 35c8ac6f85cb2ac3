package com.selvirel.sdk.user.model;

/**
 * An ad menu entry: its icon and the page it opens.
 */
public class AdMenu {

    private String icon;
    /**
     * The page opened when the entry is tapped; it is null when not set.
     */
    private String jumpUrl;

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
