/*
 * Draws a row of vertical bars, one per volume sample, each scaled against a maximum volume and
 * centered on the view's midline, with a thin baseline across any width left over. In idle mode
 * only the baseline is drawn. setData and setVolumes replace the sample list and leave idle mode,
 * showIdle enters it, and each requests a new layout because the measured width depends on the
 * sample count when the parent leaves width unspecified.
 */
package com.evledex.asrsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;
import unnamed.VolumeData;
import kotlin.jvm.internal.Intrinsics;

public final class AsrWaveView extends View {
    public static final Companion Companion = new Companion();
    private final Paint barPaint;
    private final List<Float> volumes;
    private final Paint baselinePaint;
    /**
     * Bar stroke width and the horizontal step between bars, both converted from dp to pixels.
     */
    private final float strokeWidth = DisplayUtil.dpToPx(2);
    private final float barSpacing = DisplayUtil.dpToPx(3);
    private boolean idle;
    private int idleSize;
    /**
     * Number of 10-sample groups from setData, rounded up; onMeasure uses it as a lower bound on
     * the bar count.
     */
    private int totalSize;
    /**
     * 127 is the default scale and also a marker: onDraw quadruples samples while the maximum
     * equals exactly 127.
     */
    private float maxVolume = 127f;

    public AsrWaveView(Context context, AttributeSet attributes) {
        super(context, attributes);
        Paint a = new Paint(Paint.ANTI_ALIAS_FLAG);
        a.setColor(Color.parseColor("#cccccc"));
        a.setStrokeWidth(strokeWidth);
        a.setStyle(Paint.Style.STROKE);
        barPaint = a;
        Paint b = new Paint(Paint.ANTI_ALIAS_FLAG);
        b.setColor(Color.parseColor("#cccccc"));
        b.setStrokeWidth(1f);
        b.setStyle(Paint.Style.STROKE);
        baselinePaint = b;
        volumes = new ArrayList<>();
    }

    public final void showIdle(int size) {
        idleSize = size;
        idle = true;
        requestLayout();
    }

    public final float getRandomNum() {
        return (float) (10 + Math.random() * 200);
    }


    public final void setData(VolumeData info) {
        idle = false;
        // Rounds index / 10 up: index 25 gives 2 full groups plus a partial one, so totalSize 3;
        // index 30 gives exactly 3.
        int fullWaves = info.index / 10;
        boolean exec = info.index % 10 != 0;
        totalSize = fullWaves + (exec ? 1 : 0);
        volumes.clear();
        volumes.addAll(info.volumes);
        maxVolume = info.volume;
        requestLayout();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Idle mode ignores any stored samples.
        if (idle) {
            if (canvas != null) {
                canvas.drawLine(0f, getHeight() / 2f, getWidth(), getHeight() / 2f, baselinePaint);
            }
            return;
        }

        float x = 0;
        int index = 0;
        // A zero or negative maximum would make the ratio below infinite or negative, so it falls
        // back to 127.
        if (maxVolume <= 0) {
            maxVolume = 127;
        }
        // Bars start at x = 0 and step by barSpacing; the loop stops at the first position past
        // the right edge or when samples run out.
        while (x <= getWidth() && index < volumes.size()) {
            float value = volumes.get(index);
            if (maxVolume == 127) {
                // At the default scale a sample of 20 becomes 80 and fills 80/127 of the height;
                // any sample above 31.75 clips to full height.
                value *= 4;
            }
            float percent = value / maxVolume;
            if (percent > 1f) {
                percent = 1f;
            }
            float height = percent * getHeight();
            // A silent sample still draws as a 1dp tick.
            if (height == 0f) {
                height = DisplayUtil.dpToPx(1);
            }
            float startY = (getHeight() - height) / 2;
            float stopY = startY + height;
            if (canvas != null) {
                canvas.drawLine(x, startY, x, stopY, barPaint);
            }
            x += barSpacing;
            index++;
        }
        // Baseline runs from just after the last bar to the right edge.
        if (x < getWidth() && canvas != null) {
            canvas.drawLine(x, getHeight() / 2f, getWidth(), getHeight() / 2f, baselinePaint);
        }

        Intrinsics.stringPlus("x:", x);
        Intrinsics.stringPlus("totalSize:", totalSize);
        Intrinsics.stringPlus("width:", getWidth());
        Intrinsics.stringPlus("index:", index);
        Intrinsics.stringPlus("size:", volumes.size());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int desiredWidth = 0;

        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                desiredWidth = specSize;
                break;
            case MeasureSpec.AT_MOST:
                desiredWidth = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                // Only an unspecified width grows with the data: the larger of sample count and
                // totalSize times barSpacing, so 40 samples at 9px spacing give 360px; with no
                // samples the size passed to showIdle is used.
                if (!volumes.isEmpty()) {
                    int size = volumes.size();
                    if (totalSize > size) {
                        size = totalSize;
                    }
                    desiredWidth = (int)(barSpacing * size);
                } else {
                    desiredWidth = idleSize;
                }
                break;
        }
        int mw = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(desiredWidth, mw);
    }

    /**
     * Does not redraw; the new scale applies from the next onDraw.
     */
    public final void setMaxVolume(float v) {
        maxVolume = v;
    }

    /**
     * Unlike setData, leaves maxVolume and totalSize as they were and redraws through
     * postInvalidate.
     */
    public final void setVolumes(List<Float> v) {
        idle = false;
        volumes.clear();
        volumes.addAll(v);
        requestLayout();
        postInvalidate();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
