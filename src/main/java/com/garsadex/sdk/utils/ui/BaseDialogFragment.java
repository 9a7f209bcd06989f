/*
 * Gives subclasses a dialog whose content they supply through createView and whose window is
 * shaped by plain setters. The setters only store values in fields; onStart copies them onto the
 * dialog's window each time the fragment starts, so a setter called while the dialog is already
 * showing takes effect at the next start. Defaults are centered, full width, dimmed, fully opaque
 * and cancelled by an outside touch.
 */
package com.garsadex.sdk.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * A DialogFragment whose content comes from createView and whose window follows the setters:
 * gravity, width, animation, dim, background color with rounded corners, alpha, and how it may be
 * cancelled.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private int gravity = Gravity.CENTER;
    private boolean canceledOnTouchOutside = true;
    /**
     * Zero or less means the window matches its parent's width.
     */
    private int width;
    /**
     * A window animation style resource; 0 leaves the theme's animations in place.
     */
    private int animations;
    private boolean dimEnabled = true;
    private int backgroundColor;
    private int radius;
    private float alpha = 1f;

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached, so createView is never given a
        // null context.
        return createView(requireContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // No dialog exists when the fragment is not shown as a dialog, and then none of the window
        // settings are applied.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // Dialog.setCanceledOnTouchOutside(true) also makes the dialog cancelable, so it is
        // applied only to a dialog the back key may close.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside && isCancelable());
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new RoundedCornerDrawable(backgroundColor, radius));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        // For example setWidth(600) gives a 600 pixel wide window, while the default 0 fills the
        // parent's width.
        lp.width = width > 0 ? width : WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = alpha;
        if (animations != 0) {
            lp.windowAnimations = animations;
        }
        window.setAttributes(lp);
        if (dimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** Whether the back key closes the dialog. */
    public void setCanceledBack(boolean cancelable) {
        // Turning this off also stops outside touches from closing the dialog, since onStart
        // applies canceledOnTouchOutside only to a cancelable dialog.
        setCancelable(cancelable);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setAnimations(int animStyle) {
        this.animations = animStyle;
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
