package com.selvirel.sdk;

/**
 * The hosts the app talks to; TestEnvironmentUtil sets them all when it switches environment.
 */
public class UrlConstants {

    /** The setting (system property) that points every host at another server, e.g. a local one. */
    public static final String BACKEND_URL_PROPERTY = "backend.url";

    /**
     * Null until set. When backend.url is unset too, resolve passes that null on.
     */
    public static String bizHost;
    public static String apiHost;
    public static String secondaryApiHost;
    public static String passportHost;
    public static String appId;
    public static String reportHost;
    public static String logServerHost;
    public static String antiCheatHost;
    public static String oauthHost;
    public static String openApiHost;
    public static String h5Host;

    /**
     * The address a request to {@code host} goes to: the {@code backend.url} setting when it is
     * set, read at each call, else the host itself.
     */
    public static String resolve(String host) {
        String override = System.getProperty(BACKEND_URL_PROPERTY);
        // An empty property counts as unset. A set one redirects every host alike.
        return override != null && !override.isEmpty() ? override : host;
    }
}
