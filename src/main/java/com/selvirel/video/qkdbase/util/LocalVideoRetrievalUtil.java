/*
 * Walks the public DCIM, Movies and Downloads folders to a fixed depth and keeps the non-empty
 * files whose name ends with a listed video extension. It sorts them newest first and wraps each
 * with its path, size and duration. The work is synchronous, and every kept file is opened once to
 * read its duration.
 */
package com.selvirel.video.qkdbase.util;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.selvirel.sdk.video.model.LocalUgcItemModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The video files on the device's shared storage (camera, movies, downloads), newest first.
 */
public class LocalVideoRetrievalUtil {

    private static final String[] FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS};
    private static final String[] TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi", ".flv"};
    /**
     * The top folder is listed at depth 0 and each subfolder adds one, so folders down to four
     * levels below it are listed and deeper ones are skipped.
     */
    private static final int MAX_DEPTH = 4;

    public static List<LocalUgcItemModel> getLocalVideos() {
        List<File> files = new ArrayList<>();
        for (String folder : FOLDERS) {
            collect(Environment.getExternalStoragePublicDirectory(folder), 0, files);
        }
        // Comparing b with a puts the larger lastModified first, so a file modified at 2000 ms
        // comes before one at 1000 ms.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<LocalUgcItemModel> videos = new ArrayList<>();
        for (File file : files) {
            videos.add(new LocalUgcItemModel(file.getAbsolutePath(), file.length(), duration(file)));
        }
        return videos;
    }

    private static void collect(File dir, int depth, List<File> out) {
        // A null folder, a depth beyond MAX_DEPTH or a failed listFiles all give null children,
        // which ends this branch.
        File[] children = dir == null || depth > MAX_DEPTH ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, depth + 1, out);
            } else if (isVideo(child) && child.length() > 0) {
                out.add(child);
            }
        }
    }

    private static boolean isVideo(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String type : TYPES) {
            if (name.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    private static long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration, or any runtime failure such as an unparsable value, gives 0 ms
            // instead of dropping the file.
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Release is always attempted, and its exception is swallowed so it cannot replace
                // the value being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
