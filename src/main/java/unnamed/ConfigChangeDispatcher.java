/*
 * Registers a ConfigChangeListener by adding it straight to the activity's listener list.
 */
package unnamed;

import ixbevio.BaseCommonActivity;

/**
 * Adds listeners to the ones a BaseCommonActivity calls from onConfigurationChanged.
 */
public final class ConfigChangeDispatcher {
    public static void register(BaseCommonActivity activity, ConfigChangeListener listener) {
        // There is no duplicate check, so a listener registered twice is called twice per change.
        activity.configChangeListeners.add(listener);
    }
}
