/*
 * Menu action for exporting text. It hands off to AstResultActivity2's storage permission request
 * and then closes the menu popup.
 */
package com.evledex.asrsdk.ui;

import android.view.View;
import android.widget.PopupWindow;

public final class ExportTextClickListener implements View.OnClickListener {
    public final AstResultActivity2 activity;
    public final PopupWindow popup;

    public ExportTextClickListener(AstResultActivity2 activity, PopupWindow window) {
        this.activity = activity;
        this.popup = window;
    }

    @Override
    public final void onClick(View view) {
        // Export waits for the storage permission. The popup closes at once either way.
        AstResultActivity2.requestStoragePermission(activity);
        popup.dismiss();
    }
}
