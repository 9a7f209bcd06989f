/*
 * Static holder for a Context. Readers call get(), which prefers context and falls back to
 * application.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The SDK's application context: set by AsrInit, or by the first SDK screen from its application.
 */
public final class AppContext {
    public static Context context;
    public static Application application;

    public static void init() {
        // application is set at most once, and only from a context that is itself an Application;
        // an Activity context leaves it null.
        if (application == null && context instanceof Application) {
            application = (Application) context;
        }
    }

    public static Context get() {
        // Returns null only when neither field has been set.
        return context != null ? context : application;
    }

    public static Context getContext() {
        return get();
    }
}
