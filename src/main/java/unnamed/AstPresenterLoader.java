/*
 * invoke does no work itself; it only installs the loader, and the reload happens when the
 * Callbacks run it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Sets up an HttpRequestKt.execute run that reloads the recording caches of AudioCacheHolder off the main thread. */
public final class AstPresenterLoader implements Function1<Callbacks<Object>, Unit> {
    public AstPresenterLoader(AudioCacheHolder holder) {
    }

    @Override
    public Unit invoke(Callbacks<Object> callbacks) {
        // The loader returns the shared synchronized list itself, not a copy, so later reloads
        // change what the receiver holds.
        callbacks.loader = () -> {
            AudioCacheHolder.init();
            return AudioCacheHolder.caches;
        };
        return Unit.INSTANCE;
    }
}
