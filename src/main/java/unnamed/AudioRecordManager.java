/*
 * Uploads recorded audio requests and reports their progress to an UploadListener. The constructor
 * starts ApiUtil.fetchAll and keeps that subscription in the shared disposables list.
 * processRecord uploads through RecordUploader, and when delete is set it also passes a Function
 * that deletes the local record and copies the session file and its temporary wave data to
 * permanent paths. uploadRecord instead passes a Function that calls fetchRecordId, which looks up
 * the stored record on a background thread and sends its handle status. encode passes bytes to the
 * AudioDownsampler held in codec.
 */
package unnamed;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.ListCompositeDisposable;

import java.io.File;

public final class AudioRecordManager {

    /**
     * Subscriptions owned by this manager: the constructor's fetchAll subscription and each one
     * SyncCallback receives are added here.
     */
    public ListCompositeDisposable disposables;
    /**
     * May be null; processRecord's observer checks it before every call.
     */
    public UploadListener listener;
    public AudioDownsampler codec;

    public AudioRecordManager(UploadListener listener) {
        this.listener = listener;

        disposables = new ListCompositeDisposable();
        codec = new AudioDownsampler();

        ApiUtil.fetchAll(new BaseObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    public void processRecord(RecordAudioRequest request, boolean delete, boolean showResult) {
        // Stays null when delete is false; otherwise the deleting and copying Function below is
        // passed to RecordUploader.upload.
        Function function = null;
        if (delete) {
            function = new Function() {
                @Override
                public Object apply(Object o) {
                    // 删除本地record
                    AudioRecordStore.deleteRecord(request.getAppFileID());

                    // Every copy step is inside this try, so any failure is only printed and the
                    // Function still returns its input.
                    try {
                        // 保存文件为原始文件名
                        String sourcePath = StoragePaths.getSessionDir() + request.getAppFileID();
                        String targetPath = StoragePaths.getRootDir() + request.getAppFileID();
                        AudioUtil.copyFile(new File(sourcePath), new File(targetPath));
                        Thread.sleep(500);
                        String name = AudioUtil.readFileName(targetPath);
                        // TextUtils.isEmpty is true for null as well as "", so the wave data is
                        // moved only when a real name was read from the copied file.
                        if (!TextUtils.isEmpty(name)) {
                            // 保存临时波形数据
                            String sourceFile = StoragePaths.getWaveDir() + File.separator + "temp" + File.separator + request.getAppFileID() + ".wave";
                            // The source follows the getWaveDir()/temp/<id>.wave layout that
                            // SaveWaveFunction writes. The target goes into a folder, and a file,
                            // named after the name read from the copied file.
                            String targetFile = StoragePaths.getWaveDir() + File.separator + name + File.separator + name + ".wave";
                            File source = new File(sourceFile);
                            File target = new File(targetFile);
                            // mkdir creates one level only, the per-name folder inside the wave
                            // directory.
                            if (!target.getParentFile().exists()) {
                                target.getParentFile().mkdir();
                            }
                            AudioUtil.copyFile(source, new File(targetFile));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return o;
                }
            };
        }

        RecordUploader.upload(request, function,
                new BaseObserver<Object>() {
                    // onRecordDiscarded fires as soon as the upload is subscribed, before any
                    // result arrives.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (listener != null) {
                            listener.onRecordDiscarded();
                        }
                    }

                    // onRecordReset is called from onNext, onError, onDone and onComplete, so a
                    // listener may see it more than once per upload.
                    @Override
                    public void onNext(Object o) {
                        if (listener != null) {
                            // showResult chooses the callback: onTranscribeFinished when results
                            // are shown, onLocalSaveFinished otherwise. It gets true here and
                            // false in onError.
                            if (showResult) listener.onTranscribeFinished(true);
                            else listener.onLocalSaveFinished(true);
                            listener.onRecordReset();
                        }
                    }

                    @Override
                    public void onError(String e) {
                        if (listener != null) {
                            if (showResult) listener.onTranscribeFinished(false);
                            else listener.onLocalSaveFinished(false);
                            listener.onRecordReset();
                        }
                    }

                    @Override
                    public void onDone() {
                        if (listener != null) {
                            listener.onRecordReset();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onRecordReset();
                        }
                    }
                });
    }

    /**
     * Uploads without deleting anything. After upload, the Function marks the record's handle
     * status as "1", and a plain BaseObserver receives the result.
     */
    public void uploadRecord(RecordAudioRequest request) {
        RecordUploader.upload(request, new Function() {
            @Override
            public Object apply(Object o) {
                // 获取record_id并更新处理状态
                fetchRecordId(request.getAppFileID(), "1");
                return o;
            }
        }, new BaseObserver<>());
    }

    /**
     * Runs on a new thread so the store lookup stays off the caller's thread. If the lookup throws
     * or finds no record, id stays null, and updateHandleStatus is still called with null.
     */
    public void fetchRecordId(final String fileId, final String state) {
        new Thread() {
            @Override
            public void run() {
                String id = null;
                try {
                    LinkNativeRecordEntity record = AudioRecordStore.findRecord(fileId);
                    if (record != null) {
                        id = record.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ApiUtil.updateHandleStatus(id, state);
            }
        }.start();
    }

    /**
     * SaveWaveFunction calls this to downsample audio bytes before writing them as wave data.
     */
    public byte[] encode(byte[] data) {
        return codec.downsample(data);
    }
}
