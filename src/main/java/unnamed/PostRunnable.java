/*
 * Each dispatch adds one entry to this object's PostQueue and then passes this Runnable to
 * eventBus.d().execute. Each run polls one entry and hands it to eventBus.h.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class PostRunnable implements Runnable, Dispatcher {
    public final EventBus eventBus;
    public final PostQueue queue;

    public PostRunnable(EventBus eventBus) {
        this.eventBus = eventBus;
        this.queue = new PostQueue();
    }

    @Override
    public void dispatch(KeyPair KeyPair, Object o) {
        queue.enqueue(ie0.a(KeyPair, o));
        eventBus.d().execute(this);
    }

    @Override
    public void run() {
        ie0 pendingPost = queue.poll();
        if (pendingPost == null) {
            // A dispatch always enqueues before it schedules a run, so an empty queue here throws.
            throw new IllegalStateException("No pending post available");
        }
        eventBus.h(pendingPost);
    }
}
