/*
 * Draws the index strings set by setIndexText in equal-height cells down the view and maps touch
 * positions to cells. choose carries the highlighted cell from touch handling to drawing. Entering
 * a new cell fires the listener once and updates the optional overlay and letter view from
 * setTextView, and lifting or cancelling clears all three. The list passed in is kept rather than
 * copied, so later changes to it show after the next invalidate.
 */
package com.qualeren.android.view.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index down the side of the contact list. Touching or sliding over it picks the letter
 * under the finger: the listener gets it and the overlay shows it until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no cell is touched, so onDraw highlights none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View overlay;
    private TextView dialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndexText(List<String> indexText) {
        letters = indexText;
        invalidate();
    }

    /** overlay is shown while a letter is touched, dialog shows the letter. */
    public void setTextView(View overlay, TextView dialog) {
        this.overlay = overlay;
        this.dialog = dialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each cell is the view height divided by the count; for example, 26 letters in a
        // 520-pixel view give 20-pixel cells.
        float cell = (float) getHeight() / letters.size();
        // Text is 80% of the cell, capped at 14 dp. At density 2 the cap is 28 pixels, so 20-pixel
        // cells get 16-pixel text, and with few letters the cap keeps them from growing large.
        paint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
            String letter = letters.get(i);
            // x centres each string horizontally. The baseline sits half the text size below the
            // cell centre: cell 2 of 20-pixel cells with 16-pixel text gets 40 + 18 = 58.
            canvas.drawText(letter, (getWidth() - paint.measureText(letter)) / 2,
                    cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Lifting or cancelling clears the highlight and hides the overlay, even if no letter was
        // picked.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            show(null);
            invalidate();
            return true;
        }
        // The touch height scales to a cell index; for example, y = 250 in a 520-pixel view with
        // 26 letters gives 12.5, truncated to 12. The cast truncates toward zero, so a finger just
        // above the top still counts as cell 0.
        int index = (int) (event.getY() / getHeight() * letters.size());
        // Indexes past the end, from dragging below the view, are ignored. Staying in the same
        // cell does not fire again, so the listener fires once per cell entered.
        if (index != choose && index >= 0 && index < letters.size()) {
            choose = index;
            String letter = letters.get(index);
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
            show(letter);
            invalidate();
        }
        // Returning true for every action keeps move events coming after the down.
        return true;
    }

    private void show(String letter) {
        // A null letter hides both views, and the text view is also given null, which clears its
        // text.
        int visibility = letter == null ? View.GONE : View.VISIBLE;
        if (dialog != null) {
            dialog.setText(letter);
            dialog.setVisibility(visibility);
        }
        if (overlay != null) {
            overlay.setVisibility(visibility);
        }
    }
}
