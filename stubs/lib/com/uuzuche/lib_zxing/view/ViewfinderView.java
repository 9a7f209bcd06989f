package com.uuzuche.lib_zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for lib_zxing's ViewfinderView (not served by any registry): the view laid over the
 * camera preview in qr_code_scan_layout.
 */
public class ViewfinderView extends View {

    /**
     * Draws nothing; the library's view paints the scan frame and the dimmed mask around it.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
