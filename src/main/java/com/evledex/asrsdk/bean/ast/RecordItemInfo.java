/*
 * Pairs a non-null ConvertRecordEntity with an int index, both fixed once built; the constructor
 * throws on a null item via Kotlin's parameter check.
 */
package com.evledex.asrsdk.bean.ast;

import kotlin.jvm.internal.Intrinsics;

public final class RecordItemInfo {
    private final ConvertRecordEntity item;
    private final int index;

    public RecordItemInfo(ConvertRecordEntity item, int index) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public final ConvertRecordEntity getItem() {
        return this.item;
    }
}
