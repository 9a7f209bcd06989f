/*
 * Groups two lists of conversion records, in-progress and recent. The in-progress list is fixed
 * once the object is built, while the recent list can be swapped through its setter.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 进行中的记录和最近的记录
 */
public final class AstMainRecordInfo {
    private final List<ConvertRecordEntity> goingList;
    private List<ConvertRecordEntity> recentRecordList;

    public AstMainRecordInfo(List<ConvertRecordEntity> goingList, List<ConvertRecordEntity> recentRecordList) {
        this.goingList = goingList;
        this.recentRecordList = recentRecordList;
    }

    public final List<ConvertRecordEntity> getGoingList() {
        return this.goingList;
    }

    public final List<ConvertRecordEntity> getRecentRecordList() {
        return this.recentRecordList;
    }

    /**
     * Keeps the given reference rather than copying it, so later changes to that list show through
     * this object.
     */
    public final void setRecentRecordList(List<ConvertRecordEntity> list) {
        this.recentRecordList = list;
    }
}
