/*
 * Declaration order sets the weight order DialogManager compares: LOW, then MEDIA, then HIGH.
 */
package com.garsadex.sdk.utils.dialog;

/**
 * How important a dialog is; a heavier one may show over a lighter one.
 */
public enum DialogWeight {
    LOW,
    MEDIA,
    HIGH
}
