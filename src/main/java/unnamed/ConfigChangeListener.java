/*
 * Single-method callback invoked when the hosting activity's configuration changes.
 */
package unnamed;

/**
 * Told that the hosting BaseCommonActivity's configuration changed.
 */
public interface ConfigChangeListener {
    void onConfigChanged();
}
