package unnamed;

import java.util.Queue;

/**
 * A runnable task that can be handed to a queue.
 */
public interface QueuedTask extends Runnable, Job {

    /**
     * Adds this task to the given queue.
     */
    void enqueueTo(Queue<QueuedTask> queue);
}
