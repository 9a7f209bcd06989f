/*
 * Caches the display size on first use and returns its width in pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {
    public static Point screenSize;

    // Screen width in pixels, measured once and cached.
    public static int getScreenWidth(Context context) {
        if (screenSize == null) {
            // Measured only on the first call, so later calls return that width whatever context
            // or orientation applies then.
            screenSize = new Point();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.x;
    }
}
