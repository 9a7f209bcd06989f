package unnamed;

import java.util.Queue;

/**
 * Only run action once.
 *
 */
public class OnceAction implements Task, QueuedTask {
    public boolean hasRun = false;
    public final Task action;

    public OnceAction(Task action) {
        this.action = action;
    }

    /**
     * Passing true makes run() never execute the action.
     */
    public OnceAction(Task action, boolean hasRun) {
        this.action = action;
        this.hasRun = hasRun;
    }

    /**
     * call() runs the action on every invocation. Only run() applies the once rule.
     */
    @Override
    public void call() {
        action.call();
    }

    @Override
    public void run() {
        if (!hasRun) {
            // ensuring that only one instance of the function is running
            // inside synchronized block of code. (Double-check locking approach)
            synchronized (this) {
                if (!hasRun) {
                    call();
                    // The flag is set only after call() returns, so if the action throws, a later
                    // run() tries again.
                    hasRun = true;
                }
            }
        }
    }

    @Override
    public void enqueueTo(Queue<QueuedTask> queue) {
    }
}
