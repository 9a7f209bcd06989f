package unnamed;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.functions.Function;

/** Sends a record's data (name, file, status) to the server and updates the local store. */
public final class RecordUploader {

    public static void uploadAudio(RecordAudioRequest request, Function mapper, ResultCallback callback) {
        ApiUtil.uploadRecordAudio(request, mapper, callback);
    }

    public static void uploadRecord(RecordAudioRequest request, Function mapper, ResultCallback callback) {
        ApiUtil.uploadRecordAudio(request, mapper, callback);
    }

    public static void updateRecord(RecordAudioRequest request, Function mapper, ResultCallback callback) {
        ApiUtil.uploadRecordAudio(request, mapper, callback);
    }

    public static void upload(RecordAudioRequest request, Function mapper, ResultCallback callback) {
        ApiUtil.uploadRecordAudio(request, mapper, callback);
    }
}
