/*
 * Click listener that dismisses a SheetDialog's underlying Dialog, and does nothing when the
 * fragment has no Dialog.
 */
package com.garsadex.sdk.utils.ui;

import android.view.View;

public class SheetDialogDismissListener implements View.OnClickListener {
    public final SheetDialog dialog;

    public SheetDialogDismissListener(final SheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.getDialog() != null) {
            dialog.getDialog().dismiss();
        }
    }
}
