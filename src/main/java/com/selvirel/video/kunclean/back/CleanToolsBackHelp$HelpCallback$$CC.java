/*
 * Static form of the getMaxShowCount default, which caps showings at one.
 */
package com.selvirel.video.kunclean.back;

public abstract class CleanToolsBackHelp$HelpCallback$$CC {
    public static int getMaxShowCount(CleanToolsBackHelp.HelpCallback callback) {
        return 1;
    }
}
