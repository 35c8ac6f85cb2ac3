/* Stand-in for the SDK's repackaged Glide (com.kwad.sdk.glide): short names over the real Glide. */
package com.kwad.sdk.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Starts image loads (Glide.with). */
public class c_2 {
    private final RequestManager manager;

    private c_2(RequestManager manager) {
        this.manager = manager;
    }

    public static c_2 a(Context context) {
        return new c_2(Glide.with(context.getApplicationContext()));
    }

    /** Loads a URL. */
    public f_2 a(String url) {
        return new f_2(manager.load(url));
    }
}
