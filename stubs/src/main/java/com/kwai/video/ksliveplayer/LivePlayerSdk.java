/* Stand-in for the live player SDK (com.kwai.video.ksliveplayer). */
package com.kwai.video.ksliveplayer;

import android.app.Application;

/** Player set-up: loads the player's native library through the app's loader. */
public final class LivePlayerSdk {
    private static LibraryLoader libraryLoader;

    private LivePlayerSdk() {
    }

    public static void setLibraryLoader(LibraryLoader loader) {
        libraryLoader = loader;
    }

    public static void init(Application application, LivePlayerConfig playerConfig) {
        if (libraryLoader != null) {
            libraryLoader.loadLibrary("ksliveplayer");
        }
    }
}
