/*
 * Parcelable creator that rebuilds DialogFragmentParams through its Parcel constructor; the raw
 * Creator methods forward to typed helpers, and newArray returns an array of nulls of the given
 * size.
 */
package com.garsadex.sdk.utils.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class DialogFragmentParamsCreator implements Parcelable.Creator {
    public DialogFragmentParams createParams(Parcel source) {
        return new DialogFragmentParams(source);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return  createParams(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public DialogFragmentParams[] createArray(int size) {
        return new DialogFragmentParams[size];
    }
}
