package cn.jpush.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for JPush's cn.jpush.android.ui.FullScreenView (not served by any registry): the root
 * container of the full-screen rich-push page (jpush_webview_layout).
 */
public class FullScreenView extends LinearLayout {

    public FullScreenView(Context context) {
        super(context);
    }

    public FullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
