package unnamed;

import com.evledex.asrsdk.bean.PersonNameEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import java.util.List;
import java.util.Map;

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

    /**
     * A finished real-time recording: its name, file, length and language go up as one record;
     * the live result itself is on the server already, sent over the session.
     */
    public static void upload(String id, String voiceName, String fileName, long duration, long uploadStartTime,
                              long uploadEndTime, String language, String fileSize, List<Map<String, Object>> results,
                              List<PersonNameEntity> personNames, List<PersonNameEntity> voiceStatusList,
                              Function mapper, ResultCallback callback) {
        RecordAudioRequest request = new RecordAudioRequest();
        request.setId(id);
        request.setVoiceName(voiceName);
        request.setFileId(fileName);
        request.setVoiceTime(duration);
        request.setFileSize(fileSize);
        request.setTargeLan(language);
        upload(request, mapper, callback);
    }

    public static void upload(RecordAudioRequest request, Function mapper, ResultCallback callback) {
        ApiUtil.uploadRecordAudio(request, mapper, callback);
    }
}
