/*
 * Horizontal scroll view that forwards each scroll change to a listener and detects when
 * scrolling, including any fling after the finger lifts, has come to rest. On ACTION_UP it starts
 * a handler loop that samples the scroll position every 5 ms; while the position keeps changing
 * the loop reschedules itself, and the first sample equal to the previous one reports
 * onScrollStopped.
 */
package com.evledex.asrsdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class AudioProgressView extends HorizontalScrollView{

    public ScrollListener scrollChangeListener;

    public boolean touching = false;
    private int lastScrollY = 0;
    private int lastScrollX = 0;
    /**
     * Message code that marks the polling loop's messages.
     */
    private int scrollMessage = 0xff67a8ef;

    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == scrollMessage) {
                    if (lastScrollY != getScrollY() || lastScrollX != getScrollX()) {
                        lastScrollY = getScrollY();
                        lastScrollX = getScrollX();
                        // Removing first keeps at most one poll queued.
                        scrollHandler.removeMessages(scrollMessage);
                        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessage), 5);
                    } else {
                        // Position unchanged for one 5 ms interval counts as stopped.
                        notifyScrollStopped();
                    }
                }
            }
        };

    public AudioProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioProgressView(Context context) {
        super(context);
    }

    public AudioProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScroll();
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
            case MotionEvent.ACTION_UP:
                touching = false;
                int scrollY = this.getScrollX();
                break;
        }
        // Each lift restarts the loop, dropping any poll still queued from an earlier lift.
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            scrollHandler.removeMessages(scrollMessage);
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(scrollMessage), 5);
        }
        return super.onTouchEvent(ev);
    }

    private void notifyScrollStopped() {
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollStopped();
        }
    }

    public interface ScrollListener{
        void onScroll();
        void onScrollStopped();
    }

    public void setScrollChangeListener(ScrollListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }
}
