/*
 * RxJava mapping step that ignores its input and emits the server id of the stored record matching
 * the request's app file id.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.functions.Function;

public final class RecordIdFunction2 implements Function {
    public final RecordAudioRequest request;

    public RecordIdFunction2(AudioRecordManager manager, RecordAudioRequest request) {
        this.request = request;
    }

    @Override
    public Object apply(Object o) {
        // If no record exists for the file id, getId throws NullPointerException and the stream
        // fails.
        return AudioRecordStore.findRecord(request.getAppFileID()).getId();
    }
}
