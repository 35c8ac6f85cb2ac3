/*
 * Lazily creates and caches one daemon cached thread pool per priority, and hands the same
 * executor back on every later call for that priority.
 */
package selvirel.thread;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread pool for each priority.
 */
public class QTThreadFactory {

    private static final Map<ThreadPriority, ExecutorService> POOLS = new EnumMap<>(ThreadPriority.class);

    /**
     * Synchronized so that concurrent first calls cannot build two pools for one priority.
     */
    public static synchronized Executor getExecutor(ThreadPriority priority) {
        ExecutorService pool = POOLS.get(priority);
        if (pool == null) {
            pool = Executors.newCachedThreadPool(r -> {
                // Threads are named from the priority, e.g. qt-immediate.
                Thread t = new Thread(r, "qt-" + priority.name().toLowerCase());
                t.setDaemon(true);
                return t;
            });
            POOLS.put(priority, pool);
        }
        return pool;
    }
}
