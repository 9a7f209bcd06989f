/*
 * One process-wide set whose methods lock the instance, so threads can register and check URLs at
 * the same time.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** The upload URLs (with their progress-listener ids) of the chunk uploads under way. */
public final class UrlCallRegistry {
    private static final UrlCallRegistry INSTANCE = new UrlCallRegistry();
    /**
     * Keeps insertion order and stores a repeated URL once; nothing in this class removes an
     * entry.
     */
    private final Set<String> urls = new LinkedHashSet<>();

    public static UrlCallRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String url) {
        urls.add(url);
    }

    public synchronized boolean isRegistered(String url) {
        return urls.contains(url);
    }
}
