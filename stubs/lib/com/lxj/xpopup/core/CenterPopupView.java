/*
 * Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a popup in the middle of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Adds nothing to its base; the library's version centres the content and limits its width.
 */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
