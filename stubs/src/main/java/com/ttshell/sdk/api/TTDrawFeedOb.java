package com.ttshell.sdk.api;

/**
 * Stand-in for a Pangle full-screen (draw) feed ad.
 */
public interface TTDrawFeedOb extends TTFeedOb {

    void setCanInterruptVideoPlay(boolean canInterrupt);
}
