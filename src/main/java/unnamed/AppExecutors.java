/*
 * Tasks run one at a time, in submission order, on a single shared thread, so the writes never
 * overlap.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** One background thread for the SDK's file writes, which keeps them in order. */
public final class AppExecutors {
    public static final Executor executor = Executors.newSingleThreadExecutor();
}
