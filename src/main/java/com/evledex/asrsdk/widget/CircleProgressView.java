/*
 * Draws a grey full ring with a coloured arc on top that starts at twelve o'clock and sweeps
 * clockwise by the progress percent. setProgress clamps the value and redraws. start animates from
 * the current value to 100 over 500 ms through setProgress, and stop cancels that animation
 * wherever it is. reset stops the animation and then sets 0. Only one animator exists at a time,
 * held in animator.
 */
package com.evledex.asrsdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;

import unnamed.DisplayUtil;

/**
 * Ring that fills clockwise with a percentage. start() runs the rest of the ring to full,
 * stop() freezes it, reset() empties it.
 */
public class CircleProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept within 0 to 100 by setProgress.
     */
    private float progress;
    private ValueAnimator animator;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = DisplayUtil.dpToPx(4);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_gray_EEEFF3));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.color_blue_7FFF));
    }

    /** 0 to 100. */
    public void setProgress(float percent) {
        progress = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void start() {
        // Cancels any running animator first, so two of them cannot fight over progress.
        stop();
        // Starting from the current value lets a partly filled ring carry on: from 40 it runs 40
        // to 100 in the same 500 ms.
        animator = ValueAnimator.ofFloat(progress, 100f).setDuration(500);
        animator.addUpdateListener(a -> setProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    public void stop() {
        if (animator != null) animator.cancel();
        animator = null;
    }

    public void reset() {
        stop();
        setProgress(0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DisplayUtil.dpToPxRounded(80);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring inside the view: in a 200x100 view with a 10
        // px stroke, the square side is 100 and the oval spans 55,5 to 145,95.
        float half = trackPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - side) / 2 + half, (getHeight() - side) / 2 + half,
                (getWidth() + side) / 2 - half, (getHeight() + side) / 2 - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees is the top, so 25 percent sweeps 90 degrees to three o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
    }
}
