/*
 * Builds a loading dialog from a layout: the image gets a looping animation, the message line is
 * shown or hidden depending on whether text was given, and cancellation is set from the two flags.
 * The dialog is returned unshown.
 */
package com.qualeren.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnonia.mobileplatform.R;

public class DialogFactory {

    public static Dialog getLoadingDialog(Activity context, String message, boolean outsideTouchCancel, DialogInterface.OnCancelListener onCancelListener) {
        Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        ImageView ani_img = dialogView.findViewById(R.id.ani_img);
        // This id comes from the XPopup library's resource class, not the app's.
        TextView messageView = dialogView.findViewById(com.lxj.xpopup.R.id.message);
        ani_img.startAnimation(AnimationUtils.loadAnimation(context,R.anim.loading_ani));
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        // When true, the dialog keeps its default cancelable state and a non-null listener is
        // attached; when false, back and outside touches cannot cancel it and the listener is
        // ignored.
        if (outsideTouchCancel) {
            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
        } else {
            dialog.setCancelable(false);
        }
        dialog.setContentView(dialogView);
        return dialog;
    }
}
