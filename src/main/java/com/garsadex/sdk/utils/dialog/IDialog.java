/*
 * Reports a dialog's weight and shows the dialog when DialogManager releases it.
 */
package com.garsadex.sdk.utils.dialog;

/**
 * A dialog whose showing DialogManager decides.
 */
public interface IDialog {
    DialogWeight getWeight();

    /** Shows the dialog at once. */
    void showIDialog();
}
