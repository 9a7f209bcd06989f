/*
 * Imports an audio file picked by Uri: it resolves and parses the file on an IO thread, then
 * copies it into app storage, posts a save-record request and stores the result locally, and
 * reports on the main thread. The pipeline stages pass the AudioRecordCache through a ValueHolder2
 * so later stages and the error handler work on one object. Progress is shown in a single static
 * loading dialog that any stage may create, retitle or dismiss. Checked throwables escape the
 * lambdas through sneakyThrow, so RxJava delivers them unchanged to the error handlers.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import okhttp3.RequestBody;
import retrofit2.HttpException;

public final class AudioImporter
{
    /**
     * Shared by every import; created lazily by getDialog, and set back to null by dismissDialog
     * (only if showing) or when updating it throws.
     */
    public static LoadingDialog2 loadingDialog;
    /**
     * Serves as the lock and the receiver for getDialog.
     */
    public static final AudioImporter INSTANCE = new AudioImporter();

    /**
     * Passes deleteSource and quiet as true, so the file resolved from the Uri is deleted after
     * copying and the dialog already shown while loading is not shown again.
     */
    public static Disposable importAudio(Context context, Uri uri, Callback2 callback) {
        return Observable.just(uri).map(it -> loadAudioFile(callback, context, uri, it))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(audioFile -> importAudioSilently(context, callback, audioFile),
                        throwable -> onImportError(callback, throwable));
    }

    /**
     * The callback and it parameters are unused; the captured uri is resolved instead.
     */
    public static final AudioFile loadAudioFile(Callback2 callback, Context context, Uri uri, Uri it) {
        try {
            // Called on the IO thread; showDialog posts the dialog work to the UI thread.
            showDialog(context, "正在导入...");
            File file = UriFileUtils.uriToFile(context, uri);
            AudioParser parser = AudioParser.getInstance(context);
            AudioFile audioFile = parser.parse(file);
            // A null parse result means the audio does not meet the import rules, so the stream
            // fails with that message.
            if (audioFile == null) {
                throw new Throwable("请选择符合规格的音频文件，详情请查看外部音频导入规则");
            }
            return audioFile;
        } catch (Throwable throwable) {
            // Rethrows the original throwable unwrapped, so onImportError receives it as thrown.
            throw sneakyThrow(throwable);
        }
    }

    public static final void importAudioSilently(Context context, Callback2 callback, AudioFile audioFile) {
        importAudioFile(context, audioFile, callback, true, true);
    }

    /**
     * Dialog is shown and the source file is kept.
     */
    public static Disposable importAudioFile(Context context, AudioFile audioFile, Callback2 callback) {
        return importAudioFile(context, audioFile, callback, false, false);
    }

    public static Disposable importAudioFile(Context context, AudioFile audioFile, Callback2 callback,
            boolean deleteSource, boolean quiet) {
        if (!quiet) {
            showDialog(context, "正在导入...");
        }

        // Example: at 09:05 on 7 March, day is "3月7日", time is "0905" and voiceName is day +
        // "音频导入" + "0905".
        final Date date = new Date(System.currentTimeMillis());
        String day = new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        String time = new SimpleDateFormat("HHmm", Locale.CHINA).format(date);
        final String voiceName = day + "音频导入" + time;
        // The file id carries the parsed suffix, e.g. suffix "mp3" appends ".mp3"; it names both
        // the local copy and the server record.
        final String fileId = AppUtils.buildTimestampFileName("." + audioFile.suffix);
        final ValueHolder2 audioRecordCache = new ValueHolder2<>();
        // Stages run in order: build cache and copy file, upload, store result; all on IO, with
        // callbacks on the main thread.
        return Observable.just(audioFile)
                .map(it -> createRecordCache(audioRecordCache, audioFile, voiceName, fileId, context, deleteSource, it))
                .flatMap(result -> uploadRecord(voiceName, audioRecordCache, audioFile, result))
                .map(response -> createConvertRecord(audioRecordCache, (HttpResultEntity) response))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> onComplete(callback, entity),
                        throwable -> onError(audioRecordCache, callback, throwable));
    }

    /**
     * Returns a placeholder value only so the next stage runs; the work is the side effects on the
     * holder, the cache and audioFile.
     */
    public static final EmptyResult createRecordCache(ValueHolder2 audioRecordCache, AudioFile audioFile,
            String voiceName, String fileId, Context context, boolean deleteSource, AudioFile it) {
        AudioInfo audioInfo = audioFile.info;
        // Missing info is read from the file once and stored back, so uploadRecord sees the same
        // duration; if it is still null the duration is 0.
        if (audioInfo == null) {
            audioInfo = AudioInfo.AudioInfoCompanion.fromFilePath(audioFile.path);
            audioFile.info = audioInfo;
        }

        AudioRecordCache cache = new AudioRecordCache();
        cache.setId(null);
        cache.setVoiceId(null);
        cache.setVoiceName(voiceName);
        cache.setVoiceTime(audioInfo == null ? 0L : audioInfo.duration);
        cache.setCreateTime(DateUtils2.formatDefault(new Date()));
        cache.setAppFileId(fileId);
        cache.setFileSize(String.valueOf(audioFile.size));
        cache.setType(1);
        cache.setLanStatus("1");
        cache.setFileType(1);
        cache.setVoiceId(null);
        cache.setUserId(AppUtils.getUserToken());
        cache.setIsNew(true);
        // Set before the copy so that if copying throws, onError still finds the cache to save.
        audioRecordCache.value = cache;
        // After this, audioFile.path points to the copy named by fileId.
        copyAudioFile(context, fileId, it, deleteSource);
        return EmptyResult.INSTANCE;
    }

    /**
     * appFileID comes from the cache, so the request names the same file id as the local copy.
     */
    public static final ObservableSource<? extends HttpResultEntity> uploadRecord(String voiceName, ValueHolder2 audioRecordCache,
            AudioFile audioFile, EmptyResult it) {
        AudioRecordCache audioCache = (AudioRecordCache) audioRecordCache.value;
        RecordAudioRequest request = new RecordAudioRequest();
        request.setVoiceName(voiceName);
        AudioInfo audioInfo = audioFile.info;
        request.setVoiceTime(audioInfo == null ? 0L : audioInfo.duration);
        request.setAppFileID(audioCache.getAppFileId());
        request.setVoiceStatus(0);
        request.setFileType("1");
        request.setaIVersion("1");
        RequestBody body = RequestBody.create(AppUtils.parseSafely("application/json"), ApiUtil.toJson2(request));
        return ApiUtil.getService().saveRecordAudio(body);
    }

    /**
     * Only code "200" counts as success; then the result string becomes the voice id and a convert
     * record is stored. Any other code, including null, stores the cache instead.
     */
    public static final ConvertRecordEntity createConvertRecord(ValueHolder2 audioRecordCache, HttpResultEntity it) {
        AudioRecordCache audioCache = (AudioRecordCache) audioRecordCache.value;
        ConvertRecordEntity entity = audioCache.createConvertRecordEntity();
        entity.setFileType(1);
        entity.setHaveAudioRecordCache(false);
        if (!"200".equals(it.getCode())) {
            AudioRecordStore.saveAudioRecordCache(audioCache);
        } else {
            audioCache.setVoiceId((String) it.getResult());
            entity.setId(audioCache.getVoiceId());
            AudioRecordStore.saveConvertRecord(entity);
        }
        return entity;
    }

    /**
     * Non-Activity contexts show no dialog at all.
     */
    public static void showDialog(Context context, String msg) {
        if (!(context instanceof Activity)) {
            return;
        }
        ((Activity) context).runOnUiThread(() -> updateDialogTitle(context, msg));
    }

    public static final void updateDialogTitle(Context context, String msg) {
        try {
            Dialog dialog = INSTANCE.getDialog(context);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            ((TextView) dialog.findViewById(R.id.tvTitle)).setText(msg);
        } catch (Exception exception) {
            loadingDialog = null;
        }
    }

    /**
     * Copies in 1024-byte chunks to the storage root plus fileId, updating the dialog before and
     * after, then optionally deletes the source.
     */
    public static void copyAudioFile(Context context, String fileId, AudioFile audioFile, boolean deleteSource) {
        try {
            String destFilePath = StoragePaths.getRootDir() + fileId;
            ProgressListener2 listener = new ProgressCallback(context);
            File source = new File(audioFile.path);
            // onError always throws
            if (!source.exists()) {
                // Checked in order: exists, is a file, readable; the first failure throws with its
                // message and stops the copy.
                listener.onError("源文件不存在");
            }
            if (!source.isFile()) {
                listener.onError("源文件不是一个文件");
            }
            if (!source.canRead()) {
                listener.onError("源文件不可读");
            }

            FileInputStream sis = new FileInputStream(source);
            File targetFile = new File(destFilePath);
            // An existing target is opened by FileOutputStream, which truncates it.
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(targetFile);
            byte[] buf = new byte[1024];
            listener.onImporting();
            while (true) {
                int read = sis.read(buf);
                if (-1 == read) {
                    break;
                }
                source.length();
                fos.write(buf, 0, read);
            }
            sis.close();
            fos.flush();
            fos.close();
            listener.onGenerating();
            if (deleteSource) {
                new File(audioFile.path).delete();
            }
            // Repointed only after a complete copy, so a failed copy leaves the original path.
            audioFile.path = destFilePath;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void onComplete(Callback2 callback, ConvertRecordEntity entity) {
        dismissDialog();
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * A message equal to the no-network or socket-failure resource string, or an HttpException,
     * saves the cache and reports completion; any other error goes to callback.onError without
     * saving.
     */
    public static final void onError(ValueHolder2 audioRecordCache, Callback2 callback, Throwable throwable) {
        dismissDialog();
        throwable.printStackTrace();
        AudioRecordCache audioCache = (AudioRecordCache) audioRecordCache.value;
        String message = throwable.getMessage();
        // connection and HTTP failures keep the cache and still count as done
        if (Objects.equals(message, TranslateTextUtils.getResString(R.string.no_network_error))
                || Objects.equals(message, TranslateTextUtils.getResString(R.string.socket_connect_fail))) {
            AudioRecordStore.saveAudioRecordCache(audioCache);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        if (throwable instanceof HttpException) {
            AudioRecordStore.saveAudioRecordCache(audioCache);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        if (callback != null) {
            callback.onError(throwable);
        }
    }

    public static final void showDialogMessage(Context context, String msg) {
        showDialog(context, msg);
    }

    /**
     * Handles failures before any cache exists, so there is nothing to save.
     */
    public static final void onImportError(Callback2 callback, Throwable throwable) {
        throwable.printStackTrace();
        dismissDialog();
        if (callback != null) {
            callback.onError(throwable);
        }
    }

    /**
     * Double-checked under INSTANCE; the dialog is bound to the context of the first call after
     * the reference was last cleared.
     */
    public final LoadingDialog2 getDialog(Context context) {
        if (loadingDialog == null) {
            synchronized (this) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(context);
                }
            }
        }
        return loadingDialog;
    }

    /**
     * A dialog that is not showing keeps its reference and is reused by the next getDialog.
     */
    public static void dismissDialog() {
        if (loadingDialog != null) {
            LoadingDialog2 dialog = loadingDialog;
            if (dialog.isShowing()) {
                dialog = loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

                loadingDialog = null;
            }
        }
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites and the cast is erased, so the original
        // throwable propagates; the return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Turns copy progress into dialog titles; onError never returns normally.
     */
    public static final class ProgressCallback implements ProgressListener2 {
        public final Context mContext;

        @Override
        public final void onImporting() {
            showDialogMessage(mContext, "正在导入...");
        }

        @Override
        public final void onError(String errorMessage) {
            try {
                throw new Throwable(errorMessage);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @Override
        public final void onGenerating() {
            showDialogMessage(mContext, "记录生成中");
        }

        public ProgressCallback(Context mContext) {
            this.mContext = mContext;
        }
    }
}
