/*
 * Converts dp to pixels using the density of the application's resources, and reads the status bar
 * height and the full physical screen size. The screen helpers ask the shared application
 * context's window service for the default display's real metrics, which include system
 * decorations. From API 17 they call getRealMetrics directly; below it they call it through
 * reflection.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class DisplayUtil {

    public static int dpToPxRounded(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 50 dp at density
        // 2.75 is 137.5, which becomes 138.
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static float dpToPx(float dp) {
        Resources r = AppContext.get().getResources();
        return dp * r.getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name. An id of 0 means there is no
        // such resource, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getScreenWidth() {
        int width = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm= (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(dm);
            width = dm.widthPixels;
        } else {
            WindowManager wm= (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                // If reflection fails, the exception is printed and dm keeps its default zero
                // fields, so 0 is returned.
                method.invoke(disp, dm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            width = dm.widthPixels;
        }
        return width;
    }

    public static int getScreenHeight() {
        int height = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm= (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(dm);
            height = dm.heightPixels;
        } else {
            WindowManager wm= (WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(disp, dm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            height = dm.heightPixels;
        }
        return height;
    }

}
