/*
 * Delivers posted events to subscribers on the looper this Handler is bound to, draining many
 * posts per message. dispatch wraps the subscriber key and event in a PendingPost, queues it, and
 * sends a message only when no drain is already running. handleMessage then polls and invokes
 * subscribers until the queue is empty or the time budget runs out, and in the latter case
 * re-sends a message. The handlerActive flag links the two sides.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class EventQueueHandler extends Handler implements Dispatcher {
    public boolean handlerActive;
    public final int maxMillisInsideHandleMessage;
    public final EventBus eventHub;
    public final PostQueue queue;

    public EventQueueHandler(EventBus eventHub, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        this.eventHub = eventHub;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
        this.queue = new PostQueue();
    }

    @Override
    public void dispatch(KeyPair keyPair, Object obj) {
        PendingPost pendingPost = PendingPost.obtain(keyPair, obj);
        // Enqueueing and checking the flag share one lock, so a post cannot land between the
        // handler finding the queue empty and clearing the flag.
        synchronized (this) {
            this.queue.enqueue(pendingPost);
            if (!this.handlerActive) {
                this.handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        boolean rescheduled = false;
        try {
            long elapsedRealtime = SystemClock.uptimeMillis();
            do {
                PendingPost pendingPost = this.queue.poll();
                if (pendingPost == null) {
                    // This second poll under the lock catches a post made after the unlocked poll;
                    // only when it also finds nothing is the flag cleared, so the next dispatch
                    // sends a fresh message.
                    synchronized (this) {
                        pendingPost = this.queue.poll();
                        if (pendingPost == null) {
                            this.handlerActive = false;
                            return;
                        }
                    }
                }
                this.eventHub.invokeSubscriber(pendingPost);
            } while (SystemClock.uptimeMillis() - elapsedRealtime < ((long) this.maxMillisInsideHandleMessage));
            if (!sendMessage(obtainMessage())) {
                throw new EventBusException("Could not send handler message");
            }
            rescheduled = true;
        } finally {
            this.handlerActive = rescheduled;
        }
    }
}
