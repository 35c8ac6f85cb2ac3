package com.norvarel.framework.router;

import android.app.Activity;
import android.net.Uri;

/**
 * Helpers for jump URLs that the server hands out.
 */
public class RouterUtil {

    /** Opens the page a jump URL names; its query parameters become extras. */
    public static boolean openSpecifiedPage(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return false;
        }
        return Router.build(uri).go(activity);
    }

    /** The URL with one more query parameter. */
    public static Uri insertParam(Uri uri, String key, Object value) {
        if (uri == null) {
            return null;
        }
        return uri.buildUpon().appendQueryParameter(key, String.valueOf(value)).build();
    }
}
