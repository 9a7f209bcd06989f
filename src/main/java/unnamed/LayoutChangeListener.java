/*
 * A single callback with no arguments; it carries no height values.
 */
package unnamed;

/**
 * Told by KeyboardVisibilityListener that the visible window grew, i.e. the keyboard went away.
 */
public interface LayoutChangeListener {
    void onHeightIncreased();
}
