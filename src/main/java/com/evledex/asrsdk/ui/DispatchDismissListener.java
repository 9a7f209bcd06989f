/*
 * When the dispatch window's dialog is dismissed, closes the dispatch dialog's own dialogs and
 * clears the activity's showing flag.
 */
package com.evledex.asrsdk.ui;

import android.content.DialogInterface;

public final class DispatchDismissListener implements DialogInterface.OnDismissListener {
    public final AstResultActivity2 activity;

    public DispatchDismissListener(AstResultActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The dispatch dialog may not exist yet, so it is checked before use.
        if (AstResultActivity2.getDispatchDialog(activity) != null) {
            AstResultActivity2.getDispatchDialog(activity).dismissDialogs();
        }
        AstResultActivity2.setDialogShowing(activity, false);
    }
}
