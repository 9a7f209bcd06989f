/*
 * Stand-in for FloatWindow (com.github.yhaolpz, not served by any registry): told when the floating window is
 * shown and while the user drags it.
 */
package unnamed;

public interface FloatWindowListener {
    void onShow();

    void onDrag();
}
