/*
 * Kotlin-style set helpers: an accessor for the shared empty set, and a reducer that swaps small
 * read-only sets for compact forms.
 */
package unnamed;

import java.util.Set;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

public class SetsKt extends SetUtils {
    public static final <T> Set<T> emptySet() {
        return EmptySet.INSTANCE;
    }


    public static final <T> Set<T> optimizeReadOnlySet(Set<? extends T> $this$optimizeReadOnlySet) {
        Intrinsics.checkNotNullParameter($this$optimizeReadOnlySet, "$this$optimizeReadOnlySet");
        // Size 0 returns the shared EmptySet and size 1 returns a singleton holding the only
        // element. Larger sets come back as the same instance, cast.
        switch($this$optimizeReadOnlySet.size()) {
            case 0:
                return emptySet();
            case 1:
                return SetUtils.singletonSet($this$optimizeReadOnlySet.iterator().next());
            default:
                return (Set)$this$optimizeReadOnlySet;
        }
    }
}
