/*
 * Stand-in for FloatWindow (com.github.yhaolpz, not served by any registry): the floating windows by tag, the
 * builder of their options, and the screen size a sliding window snaps against.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class FloatWindowManager {
    public static final String DEFAULT_TAG = "default_float_window_tag";
    /** moveType values: the window stays put, or slides to the nearer side edge when dropped. */
    public static final int MOVE_FIXED = 0;
    public static final int MOVE_SLIDE = 3;

    private static Map<String, FloatWindow> windowMap;
    static int screenWidth;

    public static Map<String, FloatWindow> getWindowMap() {
        return windowMap;
    }

    public static void setWindowMap(Map<String, FloatWindow> map) {
        windowMap = map;
    }

    public static FloatWindow getFloatWindow() {
        return windowMap == null ? null : windowMap.get(DEFAULT_TAG);
    }

    public static Builder getBuilder(Context context) {
        updateScreenSize(context);
        return new Builder(context);
    }

    public static void updateScreenSize() {
        FloatWindow window = getFloatWindow();
        if (window != null) {
            updateScreenSize(window.getView().getContext());
        }
    }

    private static void updateScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
    }

    public static void destroy() {
        if (windowMap != null) {
            FloatWindow window = windowMap.remove(DEFAULT_TAG);
            if (window != null) {
                window.dismiss();
            }
        }
    }

    public static class Builder {
        public final Context context;
        public View view;
        public int layoutId;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int x;
        public int y;
        public int moveType = MOVE_SLIDE;
        public int slideLeftMargin;
        public int slideRightMargin;
        public boolean dragEnable;
        public String tag = DEFAULT_TAG;
        public FloatWindowListener floatWindowListener;
        public PermissionCallback permissionListener;

        Builder(Context context) {
            this.context = context;
        }
    }
}
