/*
 * Has one method, so a lambda can be passed wherever a Task is expected.
 */
package unnamed;

/**
 * A piece of work handed to MainThreadRunner or wrapped by OnceAction.
 */
public interface Task {
    void call();
}
