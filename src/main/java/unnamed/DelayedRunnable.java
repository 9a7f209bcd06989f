/*
 * Task that renders one GIF frame into the drawable's buffer and chains the next render through
 * the drawable's executor. It shares state with GifDrawable: it writes nextFrameTime,
 * renderTaskSchedule and isRunning, and posts messages to the drawable's invalidation handler for
 * redraws and loop notices.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import pl.droidsonroids.gif.GifDrawable;

public class DelayedRunnable extends DrawableTask {
    public DelayedRunnable(GifDrawable drawable) {
        super(drawable);
    }

    // Renders the next frame and schedules the following one while the drawable is running.
    @Override
    public void doWork() {
        GifDrawable current = this.drawable;
        // renderFrame returns the delay in milliseconds until the next frame; a negative value
        // means playback has ended.
        long delay = current.frameDecoder.renderFrame(current.buffer);
        if (delay >= 0) {
            this.drawable.nextFrameTime = SystemClock.uptimeMillis() + delay;
            if (this.drawable.isVisible() && this.drawable.isRunning) {
                GifDrawable target = this.drawable;
                // When rendering is driven by draw calls, no timer is scheduled here, so the next
                // frame waits for a draw.
                if (!target.renderingTriggeredOnDraw) {
                    // Removing this task first keeps at most one pending copy queued before the
                    // new schedule is stored.
                    target.executor.remove(this);
                    GifDrawable scheduled = this.drawable;
                    scheduled.renderTaskSchedule = scheduled.executor.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
            // On the last frame, when listeners exist, a message carrying the current loop number
            // is posted for the time the next frame is due.
            if (!this.drawable.listeners.isEmpty() && this.drawable.getCurrentFrameIndex() == this.drawable.frameDecoder.getFrameCount() - 1) {
                GifDrawable target = this.drawable;
                target.invalidationHandler.sendEmptyMessageAtTime(target.getCurrentLoop(), this.drawable.nextFrameTime);
            }
        } else {
            GifDrawable target = this.drawable;
            // Long.MIN_VALUE marks that no frame is pending, and isRunning false stops further
            // scheduling.
            target.nextFrameTime = Long.MIN_VALUE;
            target.isRunning = false;
        }
        // Message -1 is posted for immediate handling, but only when none is already queued, so
        // repeated renders add no duplicate redraw requests.
        if (this.drawable.isVisible() && !this.drawable.invalidationHandler.hasMessages(-1)) {
            this.drawable.invalidationHandler.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
