/*
 * Abstract generic base whose only state is a public owner reference.
 */
package unnamed;

public abstract class BaseHolder<T> {
    public HostRef owner;
}
