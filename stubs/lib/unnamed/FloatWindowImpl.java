/*
 * Stand-in for FloatWindow (com.github.yhaolpz, not served by any registry): shows the builder's view in a
 * TYPE_APPLICATION_OVERLAY window through WindowManager (if the app may draw overlays), lets the user drag it, and
 * slides it to the nearer side edge when dropped.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class FloatWindowImpl implements FloatWindow {
    private final FloatWindowManager.Builder builder;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private boolean added;
    private boolean showing;

    @SuppressLint("ClickableViewAccessibility")
    public FloatWindowImpl(FloatWindowManager.Builder builder) {
        this.builder = builder;
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(builder.width, builder.height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = builder.x;
        params.y = builder.y;
        if (builder.dragEnable && builder.moveType != FloatWindowManager.MOVE_FIXED) {
            builder.view.setOnTouchListener(new DragListener());
        }
    }

    @Override
    public void show() {
        if (!added) {
            // Without the overlay permission, this stub only reports the denial and shows nothing.
            // FloatWindow instead opens a screen asking the user for the permission and adds the
            // window once it is granted.
            if (!Settings.canDrawOverlays(builder.context)) {
                if (builder.permissionListener != null) {
                    builder.permissionListener.onDenied();
                }
                return;
            }
            windowManager.addView(builder.view, params);
            added = true;
            if (builder.permissionListener != null) {
                builder.permissionListener.onGranted();
            }
        }
        builder.view.setVisibility(View.VISIBLE);
        showing = true;
        if (builder.floatWindowListener != null) {
            builder.floatWindowListener.onShow();
        }
    }

    @Override
    public void hide() {
        if (added) {
            builder.view.setVisibility(View.INVISIBLE);
        }
        showing = false;
    }

    @Override
    public void dismiss() {
        if (added) {
            windowManager.removeView(builder.view);
        }
        added = false;
        showing = false;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public int getX() {
        return params.x;
    }

    @Override
    public int getY() {
        return params.y;
    }

    @Override
    public void updateX(int x) {
        params.x = x;
        relayout();
    }

    @Override
    public void updateY(int y) {
        params.y = y;
        relayout();
    }

    @Override
    public View getView() {
        return builder.view;
    }

    private void relayout() {
        if (added) {
            windowManager.updateViewLayout(builder.view, params);
        }
    }

    private final class DragListener implements View.OnTouchListener {
        private final int touchSlop = ViewConfiguration.get(builder.context).getScaledTouchSlop();
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                        return false;
                    }
                    dragging = true;
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    relayout();
                    if (builder.floatWindowListener != null) {
                        builder.floatWindowListener.onDrag();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && builder.moveType == FloatWindowManager.MOVE_SLIDE) {
                        slideToEdge(v.getWidth());
                    }
                    return dragging;
                default:
                    return false;
            }
        }

        private void slideToEdge(int width) {
            int screenWidth = FloatWindowManager.screenWidth;
            int target = params.x + width / 2 < screenWidth / 2
                    ? builder.slideLeftMargin : screenWidth - width - builder.slideRightMargin;
            ValueAnimator animator = ValueAnimator.ofInt(params.x, target).setDuration(200);
            animator.addUpdateListener(animation -> updateX((Integer) animation.getAnimatedValue()));
            animator.start();
        }
    }
}
