/*
 * Shared thread and sizing helpers: a cached thread pool whose threads print uncaught exceptions,
 * fixed default and maximum buffer sizes, the largest power of two not above the processor count,
 * and bit-based power-of-two checks. submit hands work to the pool and awaitAll blocks on the
 * returned futures.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public final class PoolUtils {

    public final static ExecutorService executor =
            Executors.newCachedThreadPool(new NamedThreadFactory(new LoggingExceptionHandler()));

    public static int defaultBufferSize = 8192;
    public static int maxBufferSize = 65536;

    public static int powerOfTwoCores = 0;

    static {
        int cores = Runtime.getRuntime().availableProcessors();
        if (cores <= 0) {
            throw new IllegalArgumentException("x must be greater or equal 1");
        }
        // Rounds the core count down to a power of two: 6 cores give floor(log2 6) = 2, so 4.
        powerOfTwoCores = (int) Math.pow(2, Math.floor(Math.log(cores) / Math.log(2)));
    }

    public static int getPowerOfTwoCores() {
        return powerOfTwoCores;
    }

    public static boolean isPowerOfTwo(int x) {
        if (x <= 0) return false;
        // Clearing the lowest set bit leaves zero only when exactly one bit was set, e.g. 8 & 7 =
        // 0.
        return (x & (x - 1)) == 0;
    }

    public static int nextPowerOfTwo(int x) {
        if (x <= 0)
            throw new IllegalArgumentException("x must be greater or equal 1");

        if ((x & (x - 1)) == 0) {
            // x is already power of two
            return x;
        }
        // Copies the highest set bit into every lower bit, then adds one: 5 becomes 7 and is
        // returned as 8.
        x |= (x >>> 1);
        x |= (x >>> 2);
        x |= (x >>> 4);
        x |= (x >>> 8);
        x |= (x >>> 16);
        x |= (x >>> 32);
        return x + 1;
    }

    public static int getDefaultBufferSize() {
        return defaultBufferSize;
    }

    public static int getMaxBufferSize() {
        return maxBufferSize;
    }

    public static Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    @SuppressWarnings("WeakerAccess")
    public static void awaitAll(Future<?>[] futures) {
        // Waits in array order; the first failure or interrupt prints its stack trace and stops
        // waiting for the remaining futures.
        try {
            for (Future<?> future : futures) {
                future.get();
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static final class NamedThreadFactory implements ThreadFactory {

        public static final ThreadFactory defaultFactory =
                Executors.defaultThreadFactory();

        public final Thread.UncaughtExceptionHandler exceptionHandler;

        public NamedThreadFactory(Thread.UncaughtExceptionHandler handler) {
            exceptionHandler = handler;
        }

        @Override
        public final Thread newThread(Runnable task) {
            // Threads come from the default factory, keeping its naming, and only gain the
            // handler.
            Thread result = defaultFactory.newThread(task);
            result.setUncaughtExceptionHandler(exceptionHandler);
            return result;
        }
    }

    public static final class LoggingExceptionHandler
            implements Thread.UncaughtExceptionHandler {
        @Override
        public final void uncaughtException(Thread t, Throwable e) {
            e.printStackTrace();
        }
    }

}
