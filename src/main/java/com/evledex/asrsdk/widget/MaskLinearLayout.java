/*
 * Before drawing its children, paints a translucent dark layer over its whole area and punches
 * clear rounded holes at each rectangle in highlightRects. Callers fill that public list in the
 * view's own coordinates. Changing the list does not trigger a redraw, so callers must invalidate
 * afterwards.
 */
package com.evledex.asrsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Dims everything behind it except the highlightRects, which stay clear with rounded corners;
 * its children are drawn on top of the mask.
 */
public class MaskLinearLayout extends LinearLayout {
    public final List<RectF> highlightRects = new ArrayList<>();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public MaskLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        maskPaint.setColor(0x99000000);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Corner radius of the clear areas in px. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An offscreen layer is needed so that CLEAR erases only the mask and not what the parent
        // has already drawn beneath this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        for (RectF rect : highlightRects) {
            canvas.drawRoundRect(rect, radius, radius, clearPaint);
        }
        canvas.restoreToCount(layer);
        // Children are drawn after the layer is restored, so they sit above the mask and are never
        // cut by the holes.
        super.dispatchDraw(canvas);
    }
}
