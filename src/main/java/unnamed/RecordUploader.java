/*
 * Sends records to the server. The short entry points all hand a prepared request to
 * ApiUtil.uploadRecordAudio with the caller's mapper and callback. The long upload chains two
 * requests: the audio file goes up first, and only its reply supplies the storage id and URL that
 * the record request then carries. The record's reply is saved locally through
 * ApiUtil.saveConvertRecord, and subscribeMapped reports the outcome to the callback.
 */
package unnamed;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.PersonNameEntity;
import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;
import okhttp3.RequestBody;

/** Sends a record's data (name, file, status) to the server and updates the local store. */
public final class RecordUploader {

    /**
     * These three methods and the short upload below make the same call under different names.
     * Nothing here changes the request, so the caller fills it in.
     */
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
     * A finished real-time recording: its file is uploaded, then its name, the uploaded file, length
     * and language go up as one record; the live result itself is on the server already, sent over
     * the session. Locally it stays a real-time record (ApiUtil.saveConvertRecord), not a recording.
     */
    public static void upload(String id, String voiceName, String fileName, long duration, long uploadStartTime,
                              long uploadEndTime, String language, String fileSize, List<Map<String, Object>> results,
                              List<PersonNameEntity> personNames, List<PersonNameEntity> voiceStatusList,
                              Function mapper, ResultCallback callback) {
        RecordAudioRequest request = new RecordAudioRequest();
        // The record is the one the session made at its start (ApiUtil.markUploadStarted), linked to the file's name.
        LinkNativeRecordEntity link = id == null ? AudioRecordStore.findByTaskId(fileName) : null;
        // A given id always wins. When id is null and no link is found, the request goes up with a
        // null id.
        request.setId(link == null ? id : link.getId());
        request.setVoiceName(voiceName);
        request.setAppFileID(fileName);
        request.setVoiceTime(duration);
        request.setVoiceStatus(1);
        request.setFileSize(fileSize);
        request.setTargeLan(language);
        // The recording (in the real-time directory) goes up first; the record then names it.
        File file = new File(StoragePaths.getAstDir(), fileName);
        // On failure the message goes to callback.onError, and the record request is never sent.
        ApiUtil.uploadFile(ApiConfig.baseUrl + "cmmo-mdc/file/upload?time=" + System.currentTimeMillis(), file, new BaseObserver() {
            @Override
            public void onSuccess(Object result) {
                // The storage id and URL must be set before the request is turned into JSON below,
                // or the record would go up without its file.
                request.setMdcId(((UploadFileEntity) result).getFileId());
                request.setPath(((UploadFileEntity) result).getFileUrl());
                // The server result from the record reply goes to saveConvertRecord, together with
                // the local file name, the upload start and end times, language, size and the
                // whole reply.
                Function saved = (Function<HttpResultEntity<String>, Object>) response -> ApiUtil.saveConvertRecord(response.getResult(),
                        fileName, voiceName, duration, uploadStartTime, uploadEndTime, language, fileSize, mapper, response);
                ApiUtil.subscribeMapped(ApiUtil.getService().uploadAudio(RequestBody.create(AppUtils.parseSafely("application/json"),
                        ApiUtil.toJson2(request))), saved, callback);
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public static void upload(RecordAudioRequest request, Function mapper, ResultCallback callback) {
        ApiUtil.uploadRecordAudio(request, mapper, callback);
    }
}
