/*
 * A ViewFlipper that setNewsflash fills with one single-line, ellipsized TextView per string,
 * cross-fading between them. Each call replaces all earlier items. The click listener sits on the
 * flipper itself and maps a tap to the index of the child shown, which is the index in the list
 * last passed in.
 */
package com.qualeren.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * One line of news that rolls to the next item every three seconds; a tap reports the position of
 * the item shown.
 */
public class RollingNoticeLayout extends ViewFlipper {

    public interface OnNewsflashClickListener {
        void onNewsflashClick(int position);
    }

    private OnNewsflashClickListener listener;

    public RollingNoticeLayout(Context context) {
        this(context, null);
    }

    public RollingNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3000 ms pass between flips; the fade animations come from the platform's standard
        // resources.
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        setOnClickListener(v -> {
            // Taps are ignored while there are no items or no listener is set.
            if (listener != null && getChildCount() > 0) {
                listener.onNewsflashClick(getDisplayedChild());
            }
        });
    }

    public void setNewsflash(List<String> newsflash) {
        // The rotation stops before the old children go, so a new list with one item or none ends
        // up standing still.
        stopFlipping();
        removeAllViews();
        for (String text : newsflash) {
            TextView item = new TextView(getContext());
            item.setText(text);
            item.setSingleLine(true);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setGravity(Gravity.CENTER_VERTICAL);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single item has nothing to flip to, and an empty list leaves the view blank.
        if (newsflash.size() > 1) {
            startFlipping();
        }
    }

    public void setOnNewsflashClickListener(OnNewsflashClickListener listener) {
        this.listener = listener;
    }
}
