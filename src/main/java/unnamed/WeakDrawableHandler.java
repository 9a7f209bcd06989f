/*
 * Handles messages on the main thread for a GifDrawable held only weakly, so pending messages do
 * not keep the drawable alive; once it is collected, messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class WeakDrawableHandler extends Handler {
    public final WeakReference<GifDrawable> drawableRef;

    public WeakDrawableHandler(GifDrawable drawable) {
        super(Looper.getMainLooper());
        this.drawableRef = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        GifDrawable drawable = drawableRef.get();
        if (drawable == null) return;
        // A what of -1 requests a redraw; any other value is passed to each listener's
        // onAnimationCompleted.
        if (msg.what == -1) {
            drawable.invalidateSelf();
        } else {
            for (AnimationListener callback : drawable.listeners) {
                callback.onAnimationCompleted(msg.what);
            }
        }
    }
}
