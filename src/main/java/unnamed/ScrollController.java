/*
 * Turns a fling into a stream of vertical scroll deltas, driven by a Scroller and a Handler
 * message loop. A fling resets lastOffset and starts the Scroller. Each message advances the
 * Scroller, reports the change since the last step through onScroll2, and re-posts itself until
 * the Scroller finishes. Message 0 is the fling pass; when it ends, onScrollEnd is called and pass
 * 1 runs. The end of pass 1 calls onFlingEnd if notifyFlingStart set flinging.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

public final class ScrollController {
    public float touchY;
    public GestureDetector gestureDetector;
    public ScrollCallback callback;

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            ScrollController.this.lastOffset = 0;
            // Flings from 0 with negated velocity, so an upward swipe (negative vy) moves Y up;
            // the near-int-limit bounds leave the fling effectively unbounded.
            ScrollController.this.scroller.fling(0, 0, 0, (int)(-vy), 0, 0, -2147483647, Integer.MAX_VALUE);
            ScrollController.this.startHandler(0);
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    };
    public Context context;
    public int lastOffset;
    public Scroller scroller;
    public boolean flinging;
    public Handler scrollHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            ScrollController.this.scroller.computeScrollOffset();
            int currY = ScrollController.this.scroller.getCurrY();
            // delta is previous minus current, so moving to a larger Y reports a negative value:
            // lastOffset 0 and currY 40 give -40.
            int delta = ScrollController.this.lastOffset - currY;
            ScrollController.this.lastOffset = currY;
            if (delta != 0) {
                ScrollController.this.callback.onScroll2(delta);
            }

            // Once currY reaches finalY, the Scroller is forced finished instead of waiting out
            // its duration.
            if (Math.abs(currY - ScrollController.this.scroller.getFinalY()) <= 0) {
                ScrollController.this.scroller.getFinalY();
                ScrollController.this.scroller.forceFinished(true);
            }

            if (!ScrollController.this.scroller.isFinished()) {
                // Re-posting with the same what keeps the pass type from frame to frame.
                ScrollController.this.scrollHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == 0) {
                ScrollController.this.onScrollEnded();
            } else if (ScrollController.this.flinging) {
                ScrollController.this.callback.onFlingEnd();
                ScrollController.this.flinging = false;
            }

        }
    };

    public ScrollController(Context context, ScrollCallback callback) {
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.callback = callback;
        this.context = context;
    }


    /**
     * Only forces the Scroller finished; a running loop sees this on its next message and ends its
     * pass.
     */
    public final void stopScroll() {
        this.scroller.forceFinished(true);
    }

    public final void startHandler(int msgType) {
        // Both message types are cleared first, so only one loop runs at a time.
        this.removeScrollMessages();
        this.scrollHandler.sendEmptyMessage(msgType);
    }

    public final void removeScrollMessages() {
        this.scrollHandler.removeMessages(0);
        this.scrollHandler.removeMessages(1);
    }

    public final void onScrollEnded() {
        this.callback.onScrollEnd();
        // Pass 1 starts right after onScrollEnd. Unless the callback restarted the Scroller, that
        // pass finds it finished and goes straight to the flinging check.
        this.startHandler(1);
    }

    public final void notifyFlingStart() {
        // Prevents repeated onFlingStart calls; flinging is cleared only when pass 1 ends.
        if (!this.flinging) {
            this.flinging = true;
            this.callback.onFlingStart();
        }
    }

    public interface ScrollCallback {
        void onFlingStart();

        void onScroll2(int yOffset);

        void onFlingEnd();

        void onScrollEnd();
    }
}
