/*
 * One shared instance holds a single MultiCallback, and every drawable made by loadGif reports its
 * frames to it. A frame change in any of these drawables therefore redraws all the views attached
 * at that moment. A view animates only between attach and detach.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.MultiCallback;

/**
 * Loads GIF assets and lets several views show the same animated drawable: an attached view is
 * redrawn on every frame until it is detached.
 */
public final class GifHelper {
    private static final GifHelper INSTANCE = new GifHelper();
    private final MultiCallback callback = new MultiCallback(true);

    public static GifHelper getInstance() {
        return INSTANCE;
    }

    public GifDrawable loadGif(Context context, String assetPath) {
        try {
            GifDrawable drawable = new GifDrawable(context.getAssets(), assetPath);
            drawable.setCallback(callback);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception that carries the path,
            // so callers need no try block.
            throw new IllegalStateException("cannot load " + assetPath, e);
        }
    }

    public void attach(View view) {
        callback.addView(view);
    }

    public void detach(View view) {
        callback.removeView(view);
    }
}
