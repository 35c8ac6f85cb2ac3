/*
 * Singleton that measures and deletes the cache folders of a fixed list of short-video apps under
 * external storage. startScan sizes each Android/data/package/cache folder on a daemon thread,
 * stores the non-empty ones in junks and posts the total and list to the listener on the main
 * thread. cleanJunk, on the calling thread, deletes what the last scan stored and reports the
 * freed bytes as tool 6.
 */
package com.selvirel.video.qkdbase.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.model.ShortVideoJunk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The caches that short-video apps leave under external storage (Android/data/PACKAGE/cache):
 * the scan runs on a background thread and tells the listener on the main thread; the clean
 * deletes what the last scan found.
 */
public class ShortVideoManager {

    public interface JunkListener {
        void onJunkScanned(long size, List<ShortVideoJunk> junks);

        void onScanFailed();
    }

    /** Short-video apps whose caches are junk. */
    static final String[] PACKAGES = {"com.smile.gifmaker", "com.kuaishou.nebula", "com.ss.android.ugc.aweme",
            "com.ss.android.ugc.aweme.lite", "com.ss.android.ugc.live", "com.ss.android.article.video", "com.tencent.weishi"};
    /** Tool id of the short-video clean. */
    private static final int TOOL = 6;

    private static final ShortVideoManager INSTANCE = new ShortVideoManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private JunkListener junkListener;
    /**
     * volatile because the scan thread writes it and cleanJunk reads it from another thread; each
     * write swaps in a whole new list.
     */
    private volatile List<ShortVideoJunk> junks = new ArrayList<>();

    public static ShortVideoManager getInstance() {
        return INSTANCE;
    }

    public void setJunkListener(JunkListener listener) {
        this.junkListener = listener;
    }

    public void startScan() {
        Thread thread = new Thread(() -> {
            File root = Environment.getExternalStorageDirectory();
            // A missing or non-directory root reports failure on the main thread and leaves junks
            // unchanged.
            if (root == null || !root.isDirectory()) {
                main.post(() -> {
                    if (junkListener != null) {
                        junkListener.onScanFailed();
                    }
                });
                return;
            }
            List<ShortVideoJunk> found = new ArrayList<>();
            long total = 0;
            for (String pkg : PACKAGES) {
                File dir = new File(root, "Android/data/" + pkg + "/cache");
                long size = sizeOf(dir);
                // Missing, unreadable or empty folders total 0 and are left out; caches of 3 MB
                // and 5 MB give two entries and a total of 8 MB.
                if (size > 0) {
                    found.add(new ShortVideoJunk(pkg, dir, size));
                    total += size;
                }
            }
            junks = found;
            long size = total;
            main.post(() -> {
                if (junkListener != null) {
                    junkListener.onJunkScanned(size, found);
                }
            });
        }, "short-video-scan");
        thread.setDaemon(true);
        thread.start();
    }

    /** Deletes the caches of the last scan; the tool is then done for a while. */
    public void cleanJunk() {
        long cleaned = 0;
        for (ShortVideoJunk junk : junks) {
            // The freed size is the one measured at scan time, so files that changed since or fail
            // to delete are still counted.
            cleaned += junk.getSize();
            delete(junk.getDir());
        }
        // A second clean without a new scan deletes nothing and reports 0.
        junks = new ArrayList<>();
        long size = cleaned;
        main.post(() -> CleanTaskManager.getInstance().onTaskComplete(TOOL, size));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }

    /**
     * Children go before their folder because File.delete fails on a non-empty directory; the
     * cache folder itself is removed too.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
