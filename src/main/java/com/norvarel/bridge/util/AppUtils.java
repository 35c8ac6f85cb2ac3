/*
 * Opens the app's web screen through the router, passing the options' URL, translucent-status-bar
 * flag and engine number as intent extras.
 */
package com.norvarel.bridge.util;

import android.content.Context;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.framework.router.Router;

public class AppUtils {

    /** Opens the in-app web page with the options' URL. */
    public static boolean openWebView(Context context, ApiRequest.WebViewOptions options) {
        if (context == null || options == null) {
            return false;
        }
        // Returns false when no route table maps this route to an activity, as well as for a null
        // context or options.
        return Router.build("qkan://app/web_activity")
                .with("url", options.url)
                .with("translucent_status_bar", options.translucentStatusBarEnable)
                .with("engine", options.engine)
                .go(context);
    }
}
