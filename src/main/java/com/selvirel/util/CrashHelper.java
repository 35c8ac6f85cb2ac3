package com.selvirel.util;

/**
 * Notes that help read a crash: written to the log.
 */
public class CrashHelper {

    public static void log(String line) {
        // Only logs, at info level, under the tag CrashHelper.
        DLog.info("CrashHelper", line);
    }
}
