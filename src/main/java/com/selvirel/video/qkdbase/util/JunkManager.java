/*
 * scan clears the lists and queues a task on the single worker thread, which walks Android/data
 * for cache folders and then the rest of storage for apk files. Each find is added to the shared
 * lists, and progress is posted with a snapshot of them. A generation counter and a cancelled flag
 * let cancelScan stop a running or queued scan, while scanState tells pages whether results exist.
 * cleanJunk queues behind any scan, deletes the checked items, drops them from the lists and
 * reports per item, per kind and at the end, also to CleanTaskManager.
 */
package com.selvirel.video.qkdbase.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.model.ApkJunk;
import com.selvirel.video.qkdbase.model.CacheJunk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds and removes junk under external storage: the cache folders of apps
 * (Android/data/&lt;package&gt;/cache) and installation packages (*.apk) left anywhere else. Work
 * runs on one background thread; the listeners hear of it on the main thread. The results stay
 * until the next scan, and the clean removes the items still checked.
 */
public class JunkManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_SCANNED = 2;

    /**
     * Bounds the recursion: sizeOf counts files down to 8 levels below a cache folder, and
     * findApks lists folders down to depth 8 below the storage root.
     */
    private static final int MAX_DEPTH = 8;
    private static final JunkManager INSTANCE = new JunkManager();

    /** What a scan or a clean tells; each page takes the callbacks it needs. */
    public interface JunkListener {
        /**
         * Every callback has an empty default, so a listener overrides only what it shows.
         */
        default void onScanStarted() {
        }

        default void onCacheJunkChanged(String packageName, List<CacheJunk> items, long total, int totalTodo) {
        }

        default void onCacheJunkProgress(String packageName, CacheJunk currentItem, List<CacheJunk> items, long total, long totalJunk, int totalTodo) {
        }

        default void onCacheJunkFinished(long total, long totalJunk, List<CacheJunk> items) {
        }

        default void onApkJunkChanged(String packageName, List<ApkJunk> items, long total, int totalTodo) {
        }

        default void onApkJunkProgress(String packageName, ApkJunk currentItem, List<ApkJunk> items, long total, long totalJunk, int totalTodo) {
        }

        default void onApkJunkFinished(long total, long totalJunk, List<ApkJunk> items) {
        }

        default void onScanFinished(long total) {
        }

        default void onScanReset() {
        }

        default void onJunkTypesChanged(boolean includeCacheJunk, boolean includeApkJunk) {
        }

        default void onPreScanned(long cacheSizePreScanned) {
        }

        default void onCacheScanProgress(String cacheAppDir, List<CacheJunk> items, long cacheSizeAlreadyScanned, int progress) {
        }

        default void onApkScanProgress(String apkAppDir, List<ApkJunk> items, long alreadyScannedApkSize, int progress) {
        }

        default void onCacheScanFinished() {
        }

        default void onApkScanFinished() {
        }

        /** cleanedSize: bytes removed so far; total: bytes found; progress: items done. */
        default void onCacheJunkCleaned(String dir, CacheJunk child, List<CacheJunk> items, long cleanedSize, long total, int progress) {
        }

        default void onApkJunkCleaned(String dir, ApkJunk child, List<ApkJunk> items, long cleanedSize, long total, int progress) {
        }

        default void onCacheJunkCleanFinished(long cleanedSize, long cleanCount, List<CacheJunk> items) {
        }

        default void onApkJunkCleanFinished(long cleanedSize, long total, List<ApkJunk> items) {
        }

        default void onCleanFinished(boolean hasScannedCache, boolean hasScannedApk) {
        }
    }

    /**
     * CopyOnWriteArrayList lets post iterate on the main thread while pages add or remove
     * listeners, even from inside a callback.
     */
    private final List<JunkListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A single daemon thread runs scans and cleans one at a time in call order, and it does not
     * keep the process from ending.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "junk");
        t.setDaemon(true);
        return t;
    });

    /**
     * Written by the worker and read by getters on other threads; the copy-on-write lists allow
     * that without locking, and each getter hands out a copy.
     */
    private final List<CacheJunk> cacheJunks = new CopyOnWriteArrayList<>();
    private final List<ApkJunk> apkJunks = new CopyOnWriteArrayList<>();
    /**
     * Holds IDLE, SCANNING or SCANNED; it is volatile because both the worker and callers set it.
     */
    private volatile int scanState = STATE_IDLE;
    private volatile boolean cancelled;
    /**
     * Guarded by this: a queued scan task runs only if its number is still the latest, and
     * cancelScan bumps it.
     */
    private int scanGeneration;

    public static JunkManager getInstance() {
        return INSTANCE;
    }

    public void addListener(JunkListener listener) {
        // Adding the same listener twice is ignored, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(JunkListener listener) {
        listeners.remove(listener);
    }

    public int getScanState() {
        return scanState;
    }

    public List<CacheJunk> getCacheJunkList() {
        return new ArrayList<>(cacheJunks);
    }

    public List<ApkJunk> getApkJunkList() {
        return new ArrayList<>(apkJunks);
    }

    public long getCacheJunkSize() {
        long size = 0;
        for (CacheJunk junk : cacheJunks) {
            size += junk.getSize();
        }
        return size;
    }

    public long getApkJunkSize() {
        long size = 0;
        for (ApkJunk junk : apkJunks) {
            size += junk.getSize();
        }
        return size;
    }

    public long getTotalJunkSize() {
        return getCacheJunkSize() + getApkJunkSize();
    }

    /** Starts a scan of the kinds asked for; while one runs, its listeners hear the rest of it. */
    public void scan(boolean includeCache, boolean includeApk) {
        // A second call during a scan starts nothing, and the running scan keeps its own kinds.
        if (scanState == STATE_SCANNING) {
            return;
        }
        scanState = STATE_SCANNING;
        int gen;
        synchronized (this) {
            gen = ++scanGeneration;
        }
        // The lists are cleared here already, so getters read empty at once, before the worker
        // reaches the task.
        cacheJunks.clear();
        apkJunks.clear();
        post(JunkListener::onScanStarted);
        worker.execute(() -> {
            synchronized (this) {
                // A cancelScan or a newer scan since this call has changed the number, so this
                // task ends without any callback.
                if (gen != scanGeneration) {
                    return;
                }
                cancelled = false;
            }
            // Cleared again on the worker, because a cancelled scan ahead in the queue can still
            // add an item after the first clear; it checks cancelled only between folders or
            // files.
            cacheJunks.clear();
            apkJunks.clear();
            File root = Environment.getExternalStorageDirectory();
            if (includeCache) {
                scanCache(root);
            }
            // A cancel during the cache pass skips the apk pass.
            if (includeApk && !cancelled) {
                scanApk(root);
            }
            // A cancelled scan posts no onScanFinished and leaves scanState as cancelScan set it.
            if (cancelled) {
                return;
            }
            scanState = STATE_SCANNED;
            long total = getTotalJunkSize();
            post(l -> l.onScanFinished(total));
        });
    }

    /** Stops a running scan; what it has found stays. */
    public void cancelScan() {
        // Outside a scan this does nothing, and no listener is told of a cancel.
        if (scanState == STATE_SCANNING) {
            synchronized (this) {
                scanGeneration++;
                cancelled = true;
            }
            scanState = STATE_IDLE;
        }
    }

    private void scanCache(File root) {
        File[] apps = new File(root, "Android/data").listFiles();
        int todo = apps == null ? 0 : apps.length;
        long total = 0;
        for (int i = 0; apps != null && i < apps.length && !cancelled; i++) {
            File cache = new File(apps[i], "cache");
            long size = sizeOf(cache, 0);
            // Empty or missing cache folders are not listed.
            if (size > 0) {
                CacheJunk junk = new CacheJunk(apps[i].getName(), cache, size);
                cacheJunks.add(junk);
                total += size;
                // These are effectively-final copies for the lambda, and items is a snapshot, so
                // each callback sees this step even after the worker has moved on.
                long cacheTotal = total;
                long totalJunk = getTotalJunkSize();
                List<CacheJunk> items = getCacheJunkList();
                // Counts the folders still to check: with 10 folders at i = 3, left is 6.
                int left = todo - i - 1;
                post(l -> l.onCacheJunkProgress(junk.getPackageName(), junk, items, cacheTotal, totalJunk, left));
            }
        }
        if (!cancelled) {
            long cacheTotal = total;
            long totalJunk = getTotalJunkSize();
            List<CacheJunk> items = getCacheJunkList();
            post(l -> l.onCacheJunkFinished(cacheTotal, totalJunk, items));
        }
    }

    private void scanApk(File root) {
        List<File> found = new ArrayList<>();
        // All apk paths are gathered first, so apk progress starts only after the whole walk.
        findApks(root, 0, found);
        long total = 0;
        for (int i = 0; i < found.size() && !cancelled; i++) {
            ApkJunk junk = new ApkJunk(found.get(i));
            apkJunks.add(junk);
            total += junk.getSize();
            long apkTotal = total;
            long totalJunk = getTotalJunkSize();
            List<ApkJunk> items = getApkJunkList();
            // Counts the files still to add: with 4 found at i = 0, left is 3.
            int left = found.size() - i - 1;
            post(l -> l.onApkJunkProgress(junk.getFile().getParent(), junk, items, apkTotal, totalJunk, left));
        }
        if (!cancelled) {
            long apkTotal = total;
            long totalJunk = getTotalJunkSize();
            List<ApkJunk> items = getApkJunkList();
            post(l -> l.onApkJunkFinished(apkTotal, totalJunk, items));
        }
    }

    /** The apk files under dir, apps' own data folders left out. */
    private void findApks(File dir, int depth, List<File> found) {
        File[] files = dir.listFiles();
        // An unreadable folder, a depth past 8 or a cancel ends this branch; depth 0 is the
        // storage root.
        if (files == null || depth > MAX_DEPTH || cancelled) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Only the top-level Android folder is skipped, which holds the app folders that
                // the cache pass covers; an Android folder deeper down is still searched.
                if (!(depth == 0 && f.getName().equals("Android"))) {
                    findApks(f, depth + 1, found);
                }
            } else if (f.getName().toLowerCase().endsWith(".apk")) {
                found.add(f);
            }
        }
    }

    /** Removes the checked items of the kinds asked for, then tells onCleanFinished. */
    public void cleanJunk(boolean includeCache, boolean includeApk) {
        // The clean is queued on the worker, so a clean asked for during a scan runs after that
        // scan ends.
        worker.execute(() -> {
            long cleaned = 0;
            if (includeCache) {
                // total is the size of all items found, checked or not, fixed at the start of this
                // pass.
                long total = getCacheJunkSize();
                int done = 0;
                for (CacheJunk junk : getCacheJunkList()) {
                    if (!junk.isChecked()) {
                        continue;
                    }
                    // Passing false keeps the cache folder and deletes only its content.
                    delete(junk.getDir(), false);
                    // Removed from the list, so only unchecked items remain for the pages after
                    // the clean.
                    cacheJunks.remove(junk);
                    cleaned += junk.getSize();
                    done++;
                    long size = cleaned;
                    int progress = done;
                    List<CacheJunk> items = getCacheJunkList();
                    post(l -> l.onCacheJunkCleaned(junk.getDir().getPath(), junk, items, size, total, progress));
                }
                long size = cleaned;
                // The second value is the number of items removed, not bytes.
                long count = done;
                List<CacheJunk> items = getCacheJunkList();
                post(l -> l.onCacheJunkCleanFinished(size, count, items));
            }
            if (includeApk) {
                long total = getApkJunkSize();
                long apkCleaned = 0;
                int done = 0;
                for (ApkJunk junk : getApkJunkList()) {
                    if (!junk.isChecked()) {
                        continue;
                    }
                    delete(junk.getFile(), true);
                    apkJunks.remove(junk);
                    apkCleaned += junk.getSize();
                    done++;
                    long size = apkCleaned;
                    int progress = done;
                    List<ApkJunk> items = getApkJunkList();
                    post(l -> l.onApkJunkCleaned(junk.getFile().getParent(), junk, items, size, total, progress));
                }
                cleaned += apkCleaned;
                long size = apkCleaned;
                List<ApkJunk> items = getApkJunkList();
                // Here the second value is the bytes found before the clean, unlike the count that
                // the cache pass sends.
                post(l -> l.onApkJunkCleanFinished(size, total, items));
            }
            // The state goes back to IDLE even though the unchecked items stay in the lists.
            scanState = STATE_IDLE;
            long size = cleaned;
            // Posted before onCleanFinished on the same main handler, so CleanTaskManager hears
            // the bytes cleaned, both kinds together, first.
            main.post(() -> CleanTaskManager.getInstance().onTaskComplete(1, size));
            post(l -> l.onCleanFinished(includeCache, includeApk));
        });
    }

    private static long sizeOf(File f, int depth) {
        if (f.isFile()) {
            return f.length();
        }
        File[] children = f.listFiles();
        long size = 0;
        // Folders at depth 8 are not opened: a file 8 levels down is counted, but one 9 levels
        // down is not.
        for (int i = 0; children != null && i < children.length && depth < MAX_DEPTH; i++) {
            size += sizeOf(children[i], depth + 1);
        }
        return size;
    }

    /** Deletes the file or the folder's content (and the folder itself when self is set). */
    private static void delete(File f, boolean self) {
        // For a plain file listFiles gives null, so only the self step acts.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            f.delete();
        }
    }

    private interface Call {
        void on(JunkListener listener);
    }

    /**
     * The listeners are read when the message runs on the main thread, so a listener added after
     * the post still gets it.
     */
    private void post(Call call) {
        main.post(() -> {
            for (JunkListener l : listeners) {
                call.on(l);
            }
        });
    }
}
