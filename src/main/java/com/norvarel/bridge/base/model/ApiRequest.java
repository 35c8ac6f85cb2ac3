package com.norvarel.bridge.base.model;

/**
 * Requests between the app and its web pages.
 */
public class ApiRequest {

    /** How a web page is opened. */
    public static class WebViewOptions {
        /**
         * Passed to the web route as the "url" extra by AppUtils.openWebView.
         */
        public String url;
        public boolean translucentStatusBarEnable;
        public int engine;
    }

    /** The page a jump URL leads to, by its key. */
    public static class PageSegue {
        public String destClass;
    }
}
