/*
 * Static form of the shouldHandle default, which always answers true.
 */
package com.selvirel.video.kunclean.back;

public abstract class CleanToolsBackHelp$BeforeHandleCallback$$CC {
    public static boolean shouldHandle(CleanToolsBackHelp.BeforeHandleCallback callback) {
        return true;
    }
}
