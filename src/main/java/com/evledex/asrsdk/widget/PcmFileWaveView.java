/*
 * setWaveRange sizes waveData to one slot per chunk and requests a layout, since the view's width
 * is the slot count times a 3 dp spacing. Callers then put each chunk's bytes in its slot and call
 * refreshWave, which can run off the main thread. onDraw draws each chunk's peak as a bar; an
 * empty slot draws a 1 px stub, and a null waveData draws a flat line.
 */
package com.evledex.asrsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtil;

/**
 * Waveform of a 16-bit little-endian PCM file: one bar per chunk of waveData, its height the
 * loudest sample of the chunk. The view is as wide as its bars.
 */
public class PcmFileWaveView extends View {
    public byte[][] waveData;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barSpacing = DisplayUtil.dpToPx(3);

    public PcmFileWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#cccccc"));
        paint.setStrokeWidth(DisplayUtil.dpToPx(2));
    }

    /** Makes room for a file of totalBytes read in chunks of chunkSize bytes. */
    public void setWaveRange(int totalBytes, int chunkSize) {
        // Ceiling division: 10000 bytes in chunks of 4096 give 3 slots, and a chunk size of 0 or
        // less gives none.
        waveData = new byte[chunkSize <= 0 ? 0 : (totalBytes + chunkSize - 1) / chunkSize][];
        requestLayout();
        invalidate();
    }

    public void refreshWave() {
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = waveData == null ? MeasureSpec.getSize(widthMeasureSpec) : (int) (waveData.length * barSpacing);
        setMeasuredDimension(width, getDefaultSize(DisplayUtil.dpToPxRounded(60), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        if (waveData == null) {
            canvas.drawLine(0, middle, getWidth(), middle, paint);
            return;
        }
        for (int i = 0; i < waveData.length; i++) {
            byte[] chunk = waveData[i];
            int peak = 0;
            for (int j = 0; chunk != null && j + 1 < chunk.length; j += 2) {
                // The low byte is masked and the high byte shifted with its sign, then cast to
                // short. Bytes 0x00, 0x80 give -32768, whose absolute value 32768 fills the whole
                // half height.
                peak = Math.max(peak, Math.abs((short) ((chunk[j] & 0xff) | (chunk[j + 1] << 8))));
            }
            float half = Math.max(1f, middle * peak / 32768f);
            float x = i * barSpacing + barSpacing / 2;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
        }
    }
}
