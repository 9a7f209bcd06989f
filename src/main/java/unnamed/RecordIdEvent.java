/*
 * Immutable event pairing a record's app file id with the server id it got.
 */
package unnamed;

/**
 * 记录已取得服务端 id
 */
public final class RecordIdEvent {
    public final String appFileID;
    public final String id;

    public RecordIdEvent(String appFileID, String id) {
        this.appFileID = appFileID;
        this.id = id;
    }
}
