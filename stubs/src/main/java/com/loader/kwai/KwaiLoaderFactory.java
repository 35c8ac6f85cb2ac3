/* Stand-in for the native library loader (com.loader.kwai): under Robolectric there are no native libraries to load. */
package com.loader.kwai;

import android.content.Context;
import android.util.Log;

public final class KwaiLoaderFactory {
    private KwaiLoaderFactory() {
    }

    /** Loading is a no-op here; the request is logged. */
    public static void loadLibrary(Context context, String libName) {
        Log.d("KwaiLoader", "load " + libName);
    }
}
