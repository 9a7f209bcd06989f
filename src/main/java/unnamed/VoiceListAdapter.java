/*
 * Carries one saved recording, fixed at construction, for list code to match its rows against.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

/**
 * Event: a recording was saved; list rows with its file id take its state.
 */
public final class VoiceListAdapter {
    public final RecordAudioRequest record;

    public VoiceListAdapter(RecordAudioRequest record) {
        this.record = record;
    }
}
