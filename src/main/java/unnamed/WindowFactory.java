/*
 * Single-method factory that returns a Logger2 for a given name.
 */
package unnamed;

public interface WindowFactory {
    Logger2 create(String name);
}
