package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for SmartRefreshLayout's ClassicsHeader (not served by any registry): a centred
 * progress indicator shown above the content while refreshing.
 */
public class ClassicsHeader extends LinearLayout {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // No arrow or status text, unlike the library's header.
        addView(new ProgressBar(context));
    }
}
