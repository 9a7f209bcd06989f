/*
 * Static pass-through to ApiUtil.recordAudio; no callback is given, so callers get no result back.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

/** Reports a record's status to the server, without waiting for the answer. */
public final class RecordStatusUpdater {

    public static void updateStatus(RecordAudioRequest request) {
        ApiUtil.recordAudio(request);
    }
}
