/*
 * Handles clicks on a CustomDialog's negative button: the Builder's negative listener gets the
 * dialog and BUTTON_NEGATIVE, and then the dialog is dismissed.
 */
package com.garsadex.sdk.utils.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands the negative button's click to the Builder's listener, then closes the dialog.
 */
public class NegativeButtonClickListener implements View.OnClickListener {
    private final CustomDialog.Builder builder;
    private final CustomDialog dialog;

    public NegativeButtonClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog open.
        CustomDialog.Builder.getNegativeListener(builder).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
