package com.norvarel.framework.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.norvarel.bridge.base.model.ApiRequest;

/**
 * Helpers for jump URLs that the server hands out.
 */
public class RouterUtil {

    /** Opens the page a jump URL names; its query parameters become extras. */
    public static boolean openSpecifiedPage(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return false;
        }
        // Opens only routes a table holds; any other URL returns false.
        return Router.build(uri).go(activity);
    }

    /** The URL with one more query parameter. */
    public static Uri insertParam(Uri uri, String key, Object value) {
        if (uri == null) {
            return null;
        }
        // The value goes as its string form, so a null value becomes "null".
        return uri.buildUpon().appendQueryParameter(key, String.valueOf(value)).build();
    }

    /**
     * The page of an in-app jump URL (qkan://app/&lt;page&gt;), by its key; null for any other URL.
     */
    public static ApiRequest.PageSegue getSpecifiedPage(Uri uri) {
        if (uri == null || !"qkan".equals(uri.getScheme()) || !"app".equals(uri.getHost())) {
            return null;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            return null;
        }
        ApiRequest.PageSegue segue = new ApiRequest.PageSegue();
        segue.destClass = path.substring(1);
        return segue;
    }
}
