/*
 * Edit field that, while empty, paints a search icon and a fixed hint centered together over its
 * content, and that takes or drops focus as the soft keyboard appears or disappears. The
 * constructor reads size and color attributes and builds a layout listener; onAttachedToWindow
 * registers it on the activity's decor view and loads the icon, and onDetachedFromWindow removes
 * the listener and drops the icon, so the two calls must stay paired. The listener infers the
 * keyboard from how far the visible window frame falls short of the decor view's height.
 */
package com.evledex.asrsdk.utils.ast.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.widget.ClearEditText;

public class SearchView extends ClearEditText {
    private float imageWidth = 0;
    private float textSize = 0;
    private int textColor = Color.BLACK;
    private Paint paint;
    private Drawable searchIcon;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
        final float scale = context.getResources().getDisplayMetrics().density;
        // Both dimensions default to a dp value converted to pixels with a rounding offset; at
        // density 2 the icon width becomes 18 * 2 + 0.5 = 36.5 and the text size 28.5.
        imageWidth = ta.getDimension(R.styleable.searchedit_imagewidth, 18 * scale + 0.5f);
        textColor = ta.getColor(R.styleable.searchedit_textColor, 0xff848484);
        textSize = ta.getDimension(R.styleable.searchedit_textSize, 14 * scale + 0.5f);
        ta.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException during construction.
        final Activity activity = (Activity) context;
        //注册一个全局布局改变监听器，由于软键盘的弹出、隐藏会导致主布局的变化
        layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = activity.getWindow().getDecorView().getHeight();
                        // A shown keyboard shrinks the visible frame, so its height appears as the
                        // gap below r.bottom; a 2000px decor view whose visible frame ends at 1200
                        // gives 800, above the 200px threshold.
                        int heightDifference = screenHeight - r.bottom;
                        if (heightDifference > keyboardThreshold) {
                            keyboardHeight = heightDifference;
                            // Focus is requested only on the hidden-to-shown transition and
                            // cleared only on the reverse one, so repeated layout passes do not
                            // toggle focus.
                            if (!keyboardShown) {
                                // 键盘已经显示
                                String s = "软键盘高度:" + keyboardHeight;
                                keyboardShown = true;
                                requestFocus();
                            }
                        } else if (keyboardShown) {
                            keyboardShown = false;
                            clearFocus();
                        }

                    }
                };
    }

    /**
     * Field initializers run before the constructor body, and this field has none, so the listener
     * assigned in the constructor stands.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int keyboardHeight = 0;
    private boolean keyboardShown = false;
    /**
     * Pixel threshold compared with the raw gap; any gap of 200px or less counts as no keyboard.
     */
    public final int keyboardThreshold = 200;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // A failure to load is swallowed and leaves the icon null, which onDraw tolerates by
        // drawing only the hint.
        if (searchIcon == null) {
            try {
                searchIcon = getContext().getResources().getDrawable(R.drawable.ast_voice_list_search_icon);
                // Square bounds at the origin; onDraw positions the icon by translating the canvas
                // rather than moving these bounds.
                searchIcon.setBounds(0, 0, (int) imageWidth, (int) imageWidth);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ((Activity) getContext()).getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        if (searchIcon != null) {
            // With the reference cleared, the next attach loads the icon again.
            searchIcon.setCallback(null);
            searchIcon = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final String hintStr = "搜索";
        if (getText().toString().length() == 0) {
            float textWidth = paint.measureText(hintStr);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeigth = fontMetrics.bottom - fontMetrics.top;
            // Centers icon, an 8px gap and hint as one group: width 300, icon 36 and hint 60 give
            // dx = (300 - 36 - 60 - 8) / 2 = 98.
            float dx = (getWidth() - imageWidth - textWidth - 8f) / 2f;
            float dy = (getHeight() - imageWidth) / 2f;
            canvas.save();
            canvas.translate(getScrollX() + dx, getScrollY() + dy);
            if (searchIcon != null) {
                searchIcon.draw(canvas);
            }
            float x = getScrollX() + imageWidth + 8f;
            // Baseline that centers the text's top-to-bottom height in the view, minus dy because
            // the canvas is already shifted down by dy.
            float y = getScrollY() + getHeight() - (getHeight() - textHeigth) / 2f - paint.getFontMetrics().bottom - dy;
            canvas.drawText(hintStr, x, y, paint);
            // Undoes the translate so drawing after this method is not offset.
            canvas.restore();
        }
    }
}
