/*
 * Bundles the window settings with public fields whose defaults match BaseDialogFragment's. It
 * writes them to a Parcel and reads them back field by field, with booleans stored as ints 1 and
 * 0. The constructor and writeToParcel must therefore list the fields in exactly the same order,
 * or every later field reads the wrong value.
 */
package com.garsadex.sdk.utils.ui;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;

/**
 * Window settings of a BaseDialogFragment, passed as a fragment argument.
 */
public class DialogFragmentParams implements Parcelable {
    /**
     * Android looks up this field by name to rebuild instances from a Parcel.
     */
    public static final Creator<DialogFragmentParams> CREATOR = new DialogFragmentParamsCreator();

    public int gravity = Gravity.CENTER;
    public boolean canceledOnTouchOutside = true;
    public boolean cancelable = true;
    /** Pixels; 0 or less fills the screen width. */
    public int width;
    /** Window animation style; 0 for none. */
    public int animStyle;
    public boolean isDimEnabled = true;
    public int backgroundColor = Color.TRANSPARENT;
    /** Corner radius of the background, in pixels. */
    public int radius;
    public float alpha = 1f;

    public DialogFragmentParams() {
    }

    /**
     * Reads in writeToParcel's order.
     */
    public DialogFragmentParams(Parcel in) {
        gravity = in.readInt();
        // Any nonzero int reads back as true.
        canceledOnTouchOutside = in.readInt() != 0;
        cancelable = in.readInt() != 0;
        width = in.readInt();
        animStyle = in.readInt();
        isDimEnabled = in.readInt() != 0;
        backgroundColor = in.readInt();
        radius = in.readInt();
        // alpha is the only float; it is written last with writeFloat and must be read last with
        // readFloat.
        alpha = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gravity);
        dest.writeInt(canceledOnTouchOutside ? 1 : 0);
        dest.writeInt(cancelable ? 1 : 0);
        dest.writeInt(width);
        dest.writeInt(animStyle);
        dest.writeInt(isDimEnabled ? 1 : 0);
        dest.writeInt(backgroundColor);
        dest.writeInt(radius);
        dest.writeFloat(alpha);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }
}
