/*
 * Immutable event for one list position. done fills both editDelFlag and statusFlag, so the two
 * always hold the same value.
 */
package unnamed;

/**
 * 列表中第 position 条记录的分派状态变化：done 为任务已完成，editFlag 为已分派
 */
public final class ItemEditStateEvent {
    public final int position;
    public final boolean editDelFlag;
    public final boolean statusFlag;
    public final boolean editFlag;

    public ItemEditStateEvent(int position, boolean done, boolean editFlag) {
        this.position = position;
        this.editDelFlag = done;
        this.statusFlag = done;
        this.editFlag = editFlag;
    }
}
