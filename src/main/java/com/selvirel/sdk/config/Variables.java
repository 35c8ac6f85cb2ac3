package com.selvirel.sdk.config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Values of this run of the app.
 */
public class Variables {

    /** Set once the first start's work is done. */
    public static boolean firstStartFinished;
    /** The link and its extra the app was opened with, if any. */
    public static String launchUri;
    /**
     * Plain statics, so they return to their defaults (null, false) each time the process
     * restarts.
     */
    public static String launchExtra;
    /** Set once a push wake has started the app in this run. */
    public static final AtomicBoolean l = new AtomicBoolean(false);
}
