package com.selvirel.sdk.user.model;

/**
 * A coin bubble of the task page.
 */
public class Bubble {

    /**
     * Defaults to false when not set.
     */
    private boolean complete;

    public boolean isComplete() {
        return complete;
    }
}
