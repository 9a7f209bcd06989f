/*
 * A single callback, given non-null text when the user finishes input.
 */
package com.evledex.asrsdk.ui.dialog;

import androidx.annotation.NonNull;

/**
 * Told the text of the voice quick-input dialog when the user taps done.
 */
public interface VoiceQuickClickConfirmListener {
    void onClickDone(@NonNull String text);
}
