/*
 * Immutable; carries both record ids and the new name, so listeners can match on either id.
 */
package unnamed;

/**
 * 录音已重命名
 */
public final class NameChangedEvent {
    public final String id;
    public final String appFileId;
    public final String name;

    public NameChangedEvent(String id, String appFileId, String name) {
        this.id = id;
        this.appFileId = appFileId;
        this.name = name;
    }
}
