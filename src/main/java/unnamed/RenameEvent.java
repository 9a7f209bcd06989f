/*
 * Mutable event. Each constructor fills only its own arguments and leaves the other fields null.
 * The voice name accessors read and write the same name field.
 */
package unnamed;

/**
 * 记录名称或内容已修改
 */
public final class RenameEvent {
    public String id;
    public String appFileID;
    public String name;
    public String content;

    public RenameEvent() {
    }

    public RenameEvent(String appFileID) {
        this.appFileID = appFileID;
    }

    public RenameEvent(String id, String appFileID, String name, String content) {
        this.id = id;
        this.appFileID = appFileID;
        this.name = name;
        this.content = content;
    }

    public String getVoiceName() {
        return name;
    }

    public void setVoiceName(String voiceName) {
        this.name = voiceName;
    }
}
