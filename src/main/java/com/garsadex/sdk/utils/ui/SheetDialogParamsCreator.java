/*
 * Parcelable creator for SheetDialogParams: createFromParcel builds it through the Parcel
 * constructor, which reads fields in writeToParcel order, and newArray returns an array of nulls
 * of the requested size.
 */
package com.garsadex.sdk.utils.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class SheetDialogParamsCreator implements Parcelable.Creator {
    public SheetDialog.SheetDialogParams createParams(Parcel source) {
        return new SheetDialog.SheetDialogParams(source);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return  createParams(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SheetDialog.SheetDialogParams[] createArray(int size) {
        return new SheetDialog.SheetDialogParams[size];
    }
}
