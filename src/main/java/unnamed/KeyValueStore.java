/*
 * Declares string lookups by key, iteration over the keys, and a byte-array form of the store.
 */
package unnamed;

import java.util.Iterator;

public interface KeyValueStore {

    String get(String key);

    boolean contains(String key);

    Iterator<String> keys();

    byte[] toBytes();
}
