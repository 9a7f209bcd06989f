/*
 * Immutable event pairing a saved real-time transcription record's server id with the app's file
 * id.
 */
package unnamed;

/**
 * 实时转写记录已保存，带服务端 id
 */
public final class ConvertEvent {
    public final String recordId;
    public final String appFileId;

    public ConvertEvent(String recordId, String appFileId) {
        this.recordId = recordId;
        this.appFileId = appFileId;
    }
}
