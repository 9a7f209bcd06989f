package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for SmartRefreshLayout's ClassicsFooter (not served by any registry): a centred
 * progress indicator shown below the content while loading more.
 */
public class ClassicsFooter extends LinearLayout {

    private final ProgressBar mProgressView;

    /**
     * Holds only the indicator; the library's footer also shows a status text.
     */
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mProgressView = new ProgressBar(context);
        addView(mProgressView);
    }

    /** Width and height of the progress indicator, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                getResources().getDisplayMetrics());
        mProgressView.setLayoutParams(new LayoutParams(px, px));
        return this;
    }
}
