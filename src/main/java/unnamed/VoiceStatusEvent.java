/*
 * Pairs a record's file id with its new status code; both fields are final.
 */
package unnamed;

/**
 * 记录转写状态变化
 */
public final class VoiceStatusEvent {
    public final String appFileID;
    public final int voiceStatus;

    public VoiceStatusEvent(String appFileID, int voiceStatus) {
        this.appFileID = appFileID;
        this.voiceStatus = voiceStatus;
    }
}
