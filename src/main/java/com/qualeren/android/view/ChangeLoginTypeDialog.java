/*
 * A full-width dialog anchored to the bottom of the screen, built from its binding in onCreate.
 * Each of its two text buttons first dismisses the dialog and then reports the choice to the
 * listener given through setListener. With no listener set, a tap only closes the dialog.
 */
package com.qualeren.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.zalnonia.mobileplatform.databinding.DialogChangeLogintypeBinding;

/**
 * Bottom sheet of the gesture screen offering another way to sign in: "account" or cancel.
 */
public class ChangeLoginTypeDialog extends Dialog {

    public interface onChangeDialogListener {
        void onFaceLogin();

        void onAccountLogin();

        void onCancel();
    }

    private onChangeDialogListener listener;

    public ChangeLoginTypeDialog(Context context) {
        super(context);
    }

    public void setListener(onChangeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogChangeLogintypeBinding binding = DialogChangeLogintypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A plain Dialog is centred, so the window is anchored to the bottom edge here and
        // stretched to the full width, with its height following the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.tvAccount.setOnClickListener(v -> {
            // dismiss runs before the null check, so the dialog closes whether or not a listener
            // is set.
            dismiss();
            if (listener != null) {
                listener.onAccountLogin();
            }
        });
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }
}
