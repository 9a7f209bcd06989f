/*
 * A WebView that clips every draw to a rounded rectangle, with a 12 dp corner radius computed from
 * the display density on each draw.
 */
package com.qualeren.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView drawn with rounded corners (12 dp), for pages shown in dialogs.
 */
public class CircleWebview extends WebView {
    private final Path clip = new Path();

    public CircleWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 12 * getResources().getDisplayMetrics().density;
        clip.reset();
        // The canvas in onDraw is already shifted by the scroll position, so the rectangle is
        // offset by it too; without this the rounded clip would slide away from the visible area
        // once the page scrolls.
        clip.addRoundRect(new RectF(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight()),
                radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
