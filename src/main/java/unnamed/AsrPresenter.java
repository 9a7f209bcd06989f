/*
 * Presenter for the realtime transcription screen that reports a recording's lifecycle to the
 * server. fetchResult marks the upload as started and, on the reply, starts worker threads that
 * look up the local record by fileName and report its status and file id. uploadRecording later
 * sends the recognized segments, detected language, size and duration, then stores the record name
 * and deletes the audio file before the view dismisses loading and exits. These calls read the
 * public fields fileName, voiceName and uploadStartTime, and uploadRecording also reads
 * uploadEndTime, so these fields must be set first; setLanguage should run before fetchResult
 * because only fetchResult sends the language field.
 */
package unnamed;

import ixbevio.RealtimeTranscriptionFragment;

import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.PersonNameEntity;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AsrPresenter extends BasePresenter<RealtimeTranscriptionFragment> {

    /**
     * Serves as the task id for local record lookups and is sent as the file name in both uploads.
     */
    public String fileName;
    public String voiceName;
    public long uploadStartTime;
    public long uploadEndTime;
    /**
     * WaveFileWriter reads this to downsample raw audio before writing it.
     */
    public AudioDownsampler encoder;
    public String language;

    // Maps the language code to the server's numeric value.
    public final void setLanguage(String languageCode) {
        this.language = languageCode;
        // A hash match is confirmed with equals; any code other than "cn" or "en" is kept
        // unchanged, and a null code throws here.
        switch (this.language.hashCode()) {
            case 3179:
                if (this.language.equals("cn")) {
                    this.language = "1";
                }
                break;
            case 3241:
                if (this.language.equals("en")) {
                    this.language = "2";
                }

                break;
        }
    }

    public AsrPresenter(RealtimeTranscriptionFragment view) {

        super(view);
        this.encoder = new AudioDownsampler();
        this.language = "1";

    }

    public final void uploadRecording(File recording, Set<String> asrResults, List<ResultVoice.ResultDtoListBean> resultList, boolean isClose, List<PersonNameEntity> personNames, List<PersonNameEntity> multiVoiceStatusList) {
        List<Map<String, Object>> asrResultDto = new ArrayList<>();
        for (ResultVoice.ResultDtoListBean it : resultList) {
            Map<String, Object> map = new HashMap<>();
            map.put("content", it.getContent());
            map.put("bg", it.getBg());
            map.put("ed", it.getEd());
            map.put("wp", it.getWp());
            map.put("wb", it.getWb());
            map.put("we", it.getWe());
            asrResultDto.add(map);
        }

        // Comes from the detected languages, not the language field: both "cn" and "en" give "3",
        // only "en" gives "2", only "cn" gives "1", and anything else gives an empty string.
        String language;
        if (asrResults.contains("cn") && asrResults.contains("en")) {
            language = "3";
        } else if (asrResults.contains("en")) {
            language = "2";
        } else if (asrResults.contains("cn")) {
            language = "1";
        } else {
            language = "";
        }

        String fileSize;
        long duration;
        // A null, missing or non-regular file is still uploaded with duration 0 and an empty size.
        if (recording != null && recording.exists() && recording.isFile()) {
            fileSize = "" + AudioUtil.fileSize(recording);
            duration = AudioUtil.durationOf(recording.getAbsolutePath());
        } else {
            duration = 0L;
            fileSize = "";
        }

        // Runs on the upload reply: it stores the recording's name as a local record, deletes the
        // file and passes the reply through unchanged.
        Function updateRecord = new Function() {
            public final Object apply(Object it) {
                if (recording != null) {
                    AudioRecordStore.insertRecord(recording.getName());
                    FileTypeUtils.removeFile(recording);
                }
                return it;
            }
        };
        // Loading is dismissed and the screen exits once the upload succeeds or fails.
        RecordUploader.upload(null, voiceName, fileName, duration, uploadStartTime, uploadEndTime, language, fileSize,
                asrResultDto, personNames, multiVoiceStatusList, updateRecord, new BaseObserver() {
            public void onSuccess(Object result) {
                // The view may be gone when the reply arrives, so it is checked before use.
                Object currentView = view;
                if (currentView != null) {
                    RealtimeTranscriptionFragment realtimeTranscriptionFragment = (RealtimeTranscriptionFragment)currentView;
                    realtimeTranscriptionFragment.dismissLoading();
                    view.exitRecording(isClose);
                }
            }

            public void onFailure(String message) {
                Object currentView = view;
                if (currentView != null) {
                    RealtimeTranscriptionFragment realtimeTranscriptionFragment = (RealtimeTranscriptionFragment)currentView;
                    realtimeTranscriptionFragment.dismissLoading();
                    view.exitRecording(isClose);
                }
            }
        });
    }

    /**
     * The lookup runs on its own thread; if it throws or finds nothing, the status is still
     * reported with a null id.
     */
    public  final void reportEvent(final String status) {
        (new Thread() {
            public void run() {
                String id = null;
                try {
                    LinkNativeRecordEntity linkRecord = AudioRecordStore.findByTaskId(fileName);
                    if (linkRecord != null) {
                        id = linkRecord.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ApiUtil.reportHandleStatus(id, status);
            }
        }).start();
    }

    /**
     * Uses the same worker-thread lookup as reportEvent but reports the given file id instead of a
     * status.
     */
    public final void onSidChanged(final String fileId) {
        (new Thread() {
            public void run() {
                String id = null;

                try {
                    LinkNativeRecordEntity record = AudioRecordStore.findByTaskId(fileName);
                    if (record != null) {
                        id = record.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ApiUtil.reportFileId(id, fileId);
            }
        }).start();
    }




    public final void fetchResult(final String fileId) {
        // Applied to the start reply: it reports status "1" and the file id, each on its own
        // thread, and returns the reply; a reply that is not an HttpResultEntity fails the cast.
        Function updateStatus = new Function() {
            public final Object apply(Object it) {
                HttpResultEntity entity = (HttpResultEntity) it;
                reportEvent("1");
                onSidChanged(fileId);
                return entity;
            }
        };
        ApiUtil.markUploadStarted(voiceName, fileName, uploadStartTime, language, updateStatus, new BaseObserver<>());
    }



}
