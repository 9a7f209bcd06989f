/*
 * Creates a Pair that holds the two given values in order.
 */
package unnamed;

public final class PairsKt {
   public static final <A, B> Pair<A, B> to(A first, B second) {
      return new Pair<>(first, second);
   }
}
