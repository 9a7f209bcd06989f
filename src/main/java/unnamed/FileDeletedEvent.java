/*
 * Mutable event naming a deleted recording by its id and its app file id, both public fields.
 */
package unnamed;

/**
 * 录音文件已删除
 */
public final class FileDeletedEvent {
    public String id;
    public String appFileID;
}
