/*
 * Shows a two-button AlertDialog and routes the taps to a listener.
 */
package com.qualeren.android.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.zalnonia.mobileplatform.R;

/**
 * A title/message dialog with cancel and confirm buttons.
 */
public class TDialogUtils {

    /**
     * Callbacks for the two buttons; closing the dialog with Back or a tap outside calls neither.
     */
    public interface ITDialogOnClickListener {
        void submit();

        void cancel();
    }

    public static void show(FragmentManager fragmentManager, Context context, String title, String content,
                            ITDialogOnClickListener listener) {
        // The listener is called only on a button tap, from the dialog's click handler on the main
        // thread.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton("取消", (dialog, which) -> listener.cancel())
                .setPositiveButton(R.string.common_confirm, (dialog, which) -> listener.submit())
                .show();
    }
}
