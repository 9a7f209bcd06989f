/*
 * Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a title, a message, and a cancel
 * and a confirm button; either button closes the popup, then calls its listener.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    public final TextView titleView;
    public final TextView contentView;
    public final Button cancelButton;
    public final Button confirmButton;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setText(title);
        contentView = new TextView(context);
        contentView.setText(content);
        cancelButton = new Button(context);
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        cancelButton.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        confirmButton = new Button(context);
        confirmButton.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        // Closes the popup before calling the listener; the library calls the listener first and
        // then dismisses.
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        box.addView(titleView);
        box.addView(contentView);
        box.addView(cancelButton);
        box.addView(confirmButton);
        addView(box);
    }
}
