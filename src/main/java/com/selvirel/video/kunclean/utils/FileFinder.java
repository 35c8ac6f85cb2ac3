package com.selvirel.video.kunclean.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Finds files under a folder, a few levels deep.
 */
public class FileFinder {

    private static final int MAX_DEPTH = 8;

    /** Adds the files under dir that the filter takes to found. */
    public static void find(File dir, FileFilter filter, List<File> found) {
        // Appends to found, so a list reused across calls keeps earlier results.
        find(dir, filter, found, 0);
    }

    private static void find(File dir, FileFilter filter, List<File> found, int depth) {
        File[] files = dir.listFiles();
        // Depth 0 is dir itself, so files up to nine levels down are found. Deeper folders are
        // entered but yield nothing. A folder that cannot be listed gives null and is skipped.
        for (int i = 0; files != null && depth <= MAX_DEPTH && i < files.length; i++) {
            if (files[i].isDirectory()) {
                find(files[i], filter, found, depth + 1);
            } else if (filter.accept(files[i])) {
                found.add(files[i]);
            }
        }
    }
}
