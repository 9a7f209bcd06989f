package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import kotlin.jvm.internal.Ref.IntRef;

/**
 * Tracks the visible window height and notifies the listener when it grows by more than 200
 * pixels.
 */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final IntRef heightHolder;
    public final LayoutChangeListener listener;

    public KeyboardVisibilityListener(View view, IntRef heightHolder, LayoutChangeListener listener) {
        this.view = view;
        this.heightHolder = heightHolder;
        this.listener = listener;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int newHeight = rect.height();

        // The first layout only records the baseline height.
        if (heightHolder.element == 0) {
            heightHolder.element = newHeight;
            return;
        }

        if (heightHolder.element == newHeight) {
            // No change in height, do nothing
            return;
        }

        // Drops of more than 200 pixels update the baseline silently. Changes of 200 or less leave
        // the baseline unchanged.
        if ((heightHolder.element - newHeight) > 200) {
            // Significant decrease in height, likely a keyboard appearing
            // Only update the heightHolder
            heightHolder.element = newHeight;
            return;
        }

        if ((newHeight - heightHolder.element) > 200) {
            // Significant increase in height, likely a keyboard disappearing
            // Notify listener and update the heightHolder
            if (listener != null) {
                listener.onHeightIncreased();
            }
            heightHolder.element = newHeight;
        }
    }
}
