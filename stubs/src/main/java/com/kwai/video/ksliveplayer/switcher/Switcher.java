/* Stand-in for the live player SDK (com.kwai.video.ksliveplayer). */
package com.kwai.video.ksliveplayer.switcher;

/** Feature switches of the player. */
public interface Switcher {
}
