/*
 * Polls a condition for up to 15 seconds of wall time. Each round sleeps 20 ms and then advances
 * the main looper by 20 ms, so posted callbacks run on the test thread. A condition that is never
 * met fails with a timeout AssertionError.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds: the app's network replies arrive from other threads.
 * The looper's clock goes on with the time waited, so delayed messages come due as on a device.
 */
public final class Wait {
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
