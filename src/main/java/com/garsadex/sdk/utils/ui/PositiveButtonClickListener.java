/*
 * Handles clicks on a CustomDialog's positive button: the Builder's positive listener gets the
 * dialog and BUTTON_POSITIVE, and then the dialog is dismissed.
 */
package com.garsadex.sdk.utils.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands the positive button's click to the Builder's listener, then closes the dialog.
 */
public class PositiveButtonClickListener implements View.OnClickListener {
    private final CustomDialog.Builder builder;
    private final CustomDialog dialog;

    public PositiveButtonClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog open.
        CustomDialog.Builder.getPositiveListener(builder).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
