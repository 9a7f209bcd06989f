/*
 * Mutable progress event. obtain always allocates a new instance, and set overwrites both fields
 * together.
 */
package unnamed;

/**
 * 实时转写录音进度：state 0 录音中，1 暂停；durationBytes 为已录字节数
 */
public final class RecordProgressEvent {
    public int state;
    public long durationBytes;

    public static RecordProgressEvent obtain() {
        return new RecordProgressEvent();
    }

    public void set(int state, long durationBytes) {
        this.state = state;
        this.durationBytes = durationBytes;
    }
}
