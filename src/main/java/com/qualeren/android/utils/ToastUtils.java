/*
 * Short toasts from a given context; showToast uses the application context for callers that have
 * none.
 */
package com.qualeren.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.qualeren.android.application.MyApplication;

public class ToastUtils {

    public static void show(String message, Context context) {
        // Must run on the main thread; callers elsewhere wrap it in runOnUiThread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the text with the application context.
     */
    public static void showToast(String message) {
        show(message, MyApplication.getContext());
    }
}
