/*
 * Loads a native library through a new KwaiLibrary loader on each call, first telling an optional
 * static listener the library's name. On older Android versions, extra loader modes are switched
 * on before the load.
 */
package com.kuaishou.android.security.internal.loader;

import android.content.Context;
import android.os.Build;

import com.kuaishou.android.security.bridge.main.MainBridge;
import com.nativelib.kwai.KwaiLibrary;
import com.nativelib.kwai.KwaiLoaderFactory;

import java.util.List;
import java.util.Locale;

public class SafeLibraryLoader {
    private static final String TAG = "KSAIOSafelyLibraryLoader";
    private static LoadListener listener;

    public static void setListener(LoadListener loadListener) {
        listener = loadListener;
    }

    public static void load(String libName) {
        loadLibrary(libName, MainBridge.getInstance().getConfig().getContext(), "4.3.2.121.4229863e");
    }

    public static void loadLibrary(String libName, Context context, String version) {
        // The listener hears the name before loading starts, so it is told even if the load that
        // follows throws.
        if (listener != null) {
            listener.onLoad(libName);
        }
        KwaiLibrary loader = KwaiLoaderFactory.create(null);
        // force applies below API 23 unless the lowercased manufacturer name contains the checked
        // string; recursively applies only below API 18, so other API 17 devices get both.
        if (Build.VERSION.SDK_INT < 23 && !Build.MANUFACTURER.toLowerCase(Locale.US).contains("gionee")) {
            loader.force();
        }
        if (Build.VERSION.SDK_INT < 18) {
            loader.recursively();
        }
        loader.loadLibrary(context, libName, "");
    }

    public static void loadAll(List<String> libs) {
        for (String lib : libs) {
            load(lib);
        }
    }
}
