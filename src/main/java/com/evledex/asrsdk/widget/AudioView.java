/*
 * Draws the byte array given to setWaveData as bars spread evenly across the width, each centred
 * on the middle line. setWaveData only swaps the reference and posts a redraw, so the recorder can
 * call it off the main thread.
 */
package com.evledex.asrsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;

import unnamed.DisplayUtil;

/**
 * Spectrum of the sound being recorded: one bar per FFT byte the recorder hands over, mirrored
 * around the middle line. Null data empties it.
 */
public class AudioView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] data;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.color_blue_55A3FF));
    }

    public void setWaveData(byte[] data) {
        this.data = data;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 60 dp unless the parent fixes it; width takes what the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(DisplayUtil.dpToPxRounded(60), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A local copy, so a setWaveData call during the loop cannot swap the array under it.
        byte[] bars = data;
        if (bars == null || bars.length == 0) return;
        float middle = getHeight() / 2f;
        float step = getWidth() / (float) bars.length;
        // Each bar is 60% of its slot and at least 1 px wide: 100 bars on 600 px give 6 px slots
        // and 3.6 px strokes.
        paint.setStrokeWidth(Math.max(1f, step * 0.6f));
        for (int i = 0; i < bars.length; i++) {
            // The magnitude is scaled so 128 reaches the edge: -64 gives half the middle height.
            // The 1 px floor keeps silent bars visible.
            float half = Math.max(1f, middle * Math.abs(bars[i]) / 128f);
            float x = i * step + step / 2;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
