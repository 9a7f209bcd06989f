/*
 * Holds the long that AppUtils.parseIntSafely derives from a key string; the field stays writable
 * after construction.
 */
package unnamed;

public final class HashedKey {
   public long hash;

   public HashedKey(String key) {
      long parseKey = AppUtils.parseIntSafely(key);
      hash = parseKey;
   }
}
