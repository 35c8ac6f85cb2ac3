/*
 * Creates non-daemon threads named from a prefix, a pool number and a per-thread counter, and
 * wraps each task so the new thread lowers its own Android priority to background before running
 * it.
 */
package com.kuaishou.common.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * Shared by all factories: with prefix io, the first factory's first thread is io-1-1 and the
     * second factory's is io-2-1.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    public NamedThreadFactory(String prefix) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix = prefix + "-" + poolNumber.getAndIncrement() + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // A null task becomes a no-op, so a Thread is still returned and simply ends at once.
        if (r == null) {
            r = new Runnable() {
                @Override
                public void run() {
                }
            };
        }
        Runnable task = new PriorityRunnable(r, Process.THREAD_PRIORITY_BACKGROUND);
        Thread t = new Thread(group, task, namePrefix + threadNumber.getAndIncrement(), 0);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }


    class PriorityRunnable implements Runnable {
        final Runnable task;
        final int priority;

        PriorityRunnable(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public void run() {
            // This must happen inside run, because the call sets the priority of the calling
            // thread, which is the new thread only once it has started.
            Process.setThreadPriority(this.priority);
            task.run();
        }
    }
}
