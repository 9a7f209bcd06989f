/*
 * Draws twelve rounded spokes around the centre, each turned 30 degrees further and more opaque
 * than the one before, and shifts the whole ring by one spoke per animation step. A ValueAnimator
 * created on attach cycles step from 0 to 11 every 600 ms and is cancelled on detach, so the
 * spinner animates only while it is in a window. The view always measures size by size, ignoring
 * the parent's constraints.
 */
package com.zalnonia.madd.mcuicommon.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinner of 12 spokes fading around the circle, turning one spoke per step while attached.
 */
public class MCLoadingView extends View {
    private static final int LINE_COUNT = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private int step;
    private ValueAnimator animator;

    public MCLoadingView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 32 dp is the default size until setSize is called.
        size = (int) (32 * context.getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Width and height in pixels.
     */
    public void setSize(int size) {
        // requestLayout rather than only invalidate, because onMeasure reads size.
        this.size = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh animator is made on each attach, and the old one was cancelled on detach, so
        // reattaching restarts the spin.
        animator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
        animator.setDuration(600);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear interpolation over 0..11 in 600 ms moves the ring by one spoke roughly
                // every 50 ms.
                step = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = size / 2f;
        paint.setStrokeWidth(size / 12f);
        // The paint's own alpha, for example from setColor, is the base. Each spoke uses a
        // fraction of it, and it is restored afterwards so every frame starts from the same value.
        int alpha = paint.getAlpha();
        for (int i = 0; i < LINE_COUNT; i++) {
            canvas.save();
            // Rotating by (i + step) spokes moves the brightest spoke on each step. At step 3,
            // spoke 11 is turned 420 degrees, which is 60.
            canvas.rotate(360f / LINE_COUNT * (i + step), center, center);
            // Spoke i gets (i+1)/12 of the base alpha; with a base of 255, spoke 0 gets 21 and
            // spoke 11 gets 255.
            paint.setAlpha((int) (alpha * (i + 1f) / LINE_COUNT));
            // Each spoke runs down from 1/12 to 1/3.5 of the size below the top at the centre
            // line; for a 96-pixel view that is from 8 to about 27 pixels, with an 8-pixel stroke.
            canvas.drawLine(center, size / 12f, center, size / 3.5f, paint);
            canvas.restore();
        }
        paint.setAlpha(alpha);
    }
}
