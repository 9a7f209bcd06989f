/*
 * Listens for a CustomDialog closing and frees its slot in DialogManager, which may at once show
 * the next queued dialog.
 */
package com.garsadex.sdk.utils.ui;

import android.content.DialogInterface;

import com.garsadex.sdk.utils.dialog.DialogManager;

/**
 * Tells DialogManager that the dialog is gone, so a waiting dialog can show.
 */
public class CustomDialogDismissListener implements DialogInterface.OnDismissListener {
    private final CustomDialog dialog;

    public CustomDialogDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The stored dialog is passed, not the DialogInterface, because DialogManager tracks
        // IDialog instances by identity.
        DialogManager.getInstance().onDismiss(dialog);
    }
}
