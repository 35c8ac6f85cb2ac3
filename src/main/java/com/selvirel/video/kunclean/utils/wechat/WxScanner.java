package com.selvirel.video.kunclean.utils.wechat;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds WeChat's files under external storage (its data and MicroMsg folders) on a background
 * thread; the callback runs on the main thread.
 */
public class WxScanner {

    /** type: the kind asked for, handed back; size: bytes of the files found. */
    public interface ScanCallback {
        void onScanned(int type, long size, List<File> files);
    }

    private static final String[] DIRS = {"Android/data/com.tencent.mm", "tencent/MicroMsg"};

    public static void scan(Context context, int type, ScanCallback callback) {
        // Created on the calling thread but bound to the main looper, so the callback always runs
        // on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            List<File> files = new ArrayList<>();
            File root = Environment.getExternalStorageDirectory();
            for (String dir : DIRS) {
                collect(new File(root, dir), files, 0);
            }
            long size = 0;
            for (File f : files) {
                size += f.length();
            }
            // A final copy, because the lambda cannot capture size, which changes.
            long total = size;
            // The scan thread no longer touches the list once it is handed over.
            main.post(() -> callback.onScanned(type, total, files));
        }, "wx-scan");
        // A daemon thread, so the scan never keeps the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private static void collect(File dir, List<File> files, int depth) {
        File[] children = dir.listFiles();
        // Lists folders at depth 0 through 9, so files up to ten levels under each folder are
        // found. A folder that cannot be listed gives null and is skipped.
        for (int i = 0; children != null && i < children.length && depth < 10; i++) {
            if (children[i].isDirectory()) {
                collect(children[i], files, depth + 1);
            } else {
                files.add(children[i]);
            }
        }
    }
}
