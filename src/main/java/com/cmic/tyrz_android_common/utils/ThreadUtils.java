/*
 * Runs SafeRunnable tasks on one shared cached pool, which starts threads as needed and reuses
 * idle ones. SafeRunnable's final run() wraps the subclass's runSub, so any error goes to the
 * given handler or to the log and the pool thread keeps running.
 */
package com.cmic.tyrz_android_common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Only SafeRunnable is accepted, so every pooled task gets the catch-all wrapper.
     */
    public static void executeSubThread(SafeRunnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Runs runSub and hands anything it throws to the given handler (or the log), so a failing
     * task never kills the pool thread.
     */
    public abstract static class SafeRunnable implements Runnable {
        /**
         * Null selects logging through RzLogUtils instead of a handler.
         */
        private final Thread.UncaughtExceptionHandler handler;

        public SafeRunnable() {
            this(null);
        }

        public SafeRunnable(Thread.UncaughtExceptionHandler handler) {
            this.handler = handler;
        }

        @Override
        public final void run() {
            try {
                runSub();
            } catch (Throwable t) {
                if (handler != null) {
                    handler.uncaughtException(Thread.currentThread(), t);
                } else {
                    RzLogUtils.e("ThreadUtils", t);
                }
            }
        }

        public abstract void runSub();
    }
}
