package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by any registry): a
 * vertical container that puts the header made by the default header creator above its content
 * and the default footer below it, coloured with the primary colours. It has no pull gestures,
 * so header and footer stay hidden.
 */
public class SmartRefreshLayout extends LinearLayout {

    public interface DefaultRefreshHeaderCreator {
        View createRefreshHeader(Context context, SmartRefreshLayout layout);
    }

    public interface DefaultRefreshFooterCreator {
        View createRefreshFooter(Context context, SmartRefreshLayout layout);
    }

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private int[] mPrimaryColors;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    /** The first colour is the background of header and footer. */
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        // Only stored, and read when header and footer are added in onFinishInflate, so a call
        // after inflation leaves their colour unchanged; the library recolours an existing header
        // and footer at once and uses the second colour for their text.
        mPrimaryColors = colors;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (sHeaderCreator != null) {
            addEdge(sHeaderCreator.createRefreshHeader(getContext(), this), 0);
        }
        if (sFooterCreator != null) {
            addEdge(sFooterCreator.createRefreshFooter(getContext(), this), -1);
        }
    }

    private void addEdge(View edge, int index) {
        if (mPrimaryColors != null && mPrimaryColors.length > 0) {
            edge.setBackgroundColor(mPrimaryColors[0]);
        }
        edge.setVisibility(GONE);
        addView(edge, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
