package unnamed;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.functions.Function;

public final class RecordIdFunction implements Function {
    public final RecordAudioRequest request;

    public RecordIdFunction(AudioRecordManager manager, RecordAudioRequest request) {
        this.request = request;
    }

    @Override
    public Object apply(Object o) {
        // If no record exists for the file id, getId throws NullPointerException and the stream
        // fails.
        return AudioRecordStore.findRecord(request.getAppFileID()).getId();
    }
}
