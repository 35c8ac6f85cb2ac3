/* Stand-in for the live player SDK (com.kwai.video.ksliveplayer). */
package com.kwai.video.ksliveplayer;

/** Loads the player's native libraries the way the app wants. */
public abstract class LibraryLoader {
    public abstract void loadLibrary(String libName);
}
