/*
 * One static Handler on the main looper serves both methods.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: post always queues it, runOnMainThread runs it at once when
 * called there.
 */
public class MainThreadRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Task task) {
        // The Task is adapted to a Runnable through its call method.
        HANDLER.post(task::call);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. If so, the runnable
        // finishes before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
