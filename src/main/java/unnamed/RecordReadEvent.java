/*
 * Immutable event naming the read record by both its app file id and its id.
 */
package unnamed;

/**
 * 记录已读
 */
public final class RecordReadEvent {
    public final String appFileID;
    public final String id;

    public RecordReadEvent(String appFileID, String id) {
        this.appFileID = appFileID;
        this.id = id;
    }
}
