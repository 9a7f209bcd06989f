/*
 * ScrollView that takes over a touch sequence from its children once a vertical drag exceeds the
 * system touch slop, keeps a public flag telling whether a finger is down, and reports on each
 * scroll change whether the bottom of the content has been reached. The intercept logic stores the
 * raw position from ACTION_DOWN and compares later raw Y positions against it.
 */
package com.evledex.asrsdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class AbdeckschieberScrollView extends ScrollView {
    private int downX;
    private int downY;
    /**
     * Distance in pixels a finger must move before it counts as a drag, scaled for the screen;
     * each constructor sets it.
     */
    private int touchSlop;
    /**
     * Set true on down and move, false on up, by onTouchEvent.
     */
    public boolean touching = false;
    private ScrollViewListener scrollViewListener=null;
    private ScrollBottomListener bottomListener;

    public AbdeckschieberScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public AbdeckschieberScrollView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public AbdeckschieberScrollView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    public interface ScrollViewListener {
    }

    public interface ScrollBottomListener {
        void callback(boolean isBottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the reference point does not shift as this view
                // scrolls.
                downX = (int) e.getRawX();
                downY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) e.getRawY();
                // Returning true takes the gesture from the child: with a slop of 24px, a move
                // from raw Y 500 to 530 is intercepted, to 520 is not.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // At the bottom when scroll top plus visible height reaches the content range: range 1500,
        // height 600 and t 900 sum to 1500, so true. The listener hears every scroll change, not
        // only transitions.
        if ((t + getHeight()) >= computeVerticalScrollRange()) {
            if (bottomListener != null) {
                bottomListener.callback(true);
            }
        } else {
            if (bottomListener != null) {
                bottomListener.callback(false);
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;

            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;

            case MotionEvent.ACTION_UP: {
                touching = false;

            }
            break;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Replaces any earlier listener; null stops the bottom callbacks.
     */
    public void setOnScroll(ScrollBottomListener scrollBottomListener) {
        bottomListener = scrollBottomListener;
    }


    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        this.scrollViewListener=scrollViewListener;
    }

}
