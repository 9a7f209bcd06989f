/*
 * The first String stored for a name is returned for every equal name later, across threads.
 * Entries are never removed, and null passes through.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** One shared String per distinct name. */
public final class NameInterner {
    private static final ConcurrentHashMap<String, String> NAMES = new ConcurrentHashMap<>();

    public static String intern(String name) {
        return name == null ? null : NAMES.computeIfAbsent(name, n -> n);
    }
}
