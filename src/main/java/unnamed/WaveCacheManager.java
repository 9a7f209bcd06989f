/*
 * Builds waveform data for local audio files on background threads and caches the result as one
 * wave file per path and key. loadWaveAsync adds the callback to a shared listener list and starts
 * a thread running processAudioFile. processAudioFile reports an existing wave file at once;
 * otherwise, unless another thread is already working on the same path and key, it hands the task
 * to splitAudio. splitAudio cuts the audio into 10-second clips with ffmpeg and turns each clip
 * into bar values. It streams those values to listeners, appends them to a temp file and records
 * progress, so an interrupted run resumes where it stopped; at the end the temp file becomes the
 * wave file. Listeners are shared by all tasks, so every registered callback hears every task's
 * data and completion.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class WaveCacheManager {
    public static final WaveCacheManager instance = new WaveCacheManager();
    /**
     * Copy-on-write so the notify loops can iterate while other threads add or remove listeners,
     * without ConcurrentModificationException.
     */
    public static final List<WaveCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Tasks in progress, matched by audio path and key; it is a plain list, so both places that
     * touch it do so under synchronized(tasks).
     */
    public static final List<WaveTask> tasks = new ArrayList<>();

    public static void loadWaveAsync(final String filePath, final String key, final WaveCallback waveCallback) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(key, "key");
        // A missing file returns silently: the callback is neither registered nor called.
        if (!new File(filePath).exists()) {
            //音频文件不存在
            return;
        }
        AudioFile.Companion companion = AudioFile.COMPANION;
        final AudioFile audioFile = AudioFile.Companion.fromPath(filePath);
        Intrinsics.checkNotNullParameter(audioFile, "audioFile");
        Intrinsics.checkNotNullParameter(key, "key");
        // The lock makes the contains check and the add one step, so two threads passing the same
        // callback register it only once.
        synchronized (listeners) {
            if (waveCallback != null && !listeners.contains(waveCallback)) {
                listeners.add(waveCallback);
            }
        }
        // Starts a new thread for each call; duplicate work for the same file and key is filtered
        // later in processAudioFile.
        Thread thread = new Thread(() -> processAudioFile(audioFile, key));
        thread.start();
    }

    public static final void processAudioFile(AudioFile audioFile, String key) {
        try {
            Intrinsics.checkNotNullParameter(audioFile, "$audioFile");
            Intrinsics.checkNotNullParameter(key, "$key");
            WaveTask.Companion companion = WaveTask.COMPANION;
            WaveTask waveTask = WaveTask.Companion.create(audioFile, key);
            // A finished wave file short-circuits the work, and the ready notice goes to every
            // listener, not only the one passed in.
            if (waveTask.getWaveFile().exists()) {
                //本地存在频谱文件，直接进行回调
                notifyWaveFileReady(waveTask);
                return;
            }

            boolean found = false;
            // Check and insert happen under one lock, so two threads asking for the same path and
            // key start only one task. The other thread returns without notifying; its listener,
            // already in the shared list, hears when the running task finishes.
            synchronized (tasks) {
                Iterator<WaveTask> listIterator = tasks.iterator();
                while (true) {
                    if (listIterator.hasNext()) {
                        Object next = listIterator.next();
                        WaveTask audioTask = (WaveTask) next;
                        if (Intrinsics.areEqual(audioTask.audioFile.path, audioFile.path) && Intrinsics.areEqual(audioTask.key, key)) {
                            found = true;
                            break;
                        }
                    } else {
                        found = false;
                        break;
                    }
                }
                if (!found) {
                    tasks.add(waveTask);
                }
            }

            if (!found) {
                waveTask.waveConverter = new AudioDownsampler();
                new File(waveTask.workDir).mkdirs();
                if (waveTask.getWaveFile().exists() && waveTask.getWaveFile().isFile()) {
                    //本地存在有频谱文件
                } else {
                    //判断是否有临时文件，有代表上次分析到第几秒结束了
                    if (!waveTask.getProgressFile().exists()) {
                        waveTask.getProgressFile().createNewFile();
                    }
                    // The progress file holds total and processed seconds as text, for example
                    // 25,10, and the second field is the resume point. A freshly created empty
                    // file splits into one empty element and leaves processedSeconds unchanged.
                    String readTxt = FilesKt.readText(waveTask.getProgressFile(), Charsets.UTF_8);
                    List arrayList = StringsKt.split(readTxt, new String[]{","}, false, 0);
                    if (arrayList.isEmpty() || arrayList.size() < 2) {

                    } else {
                        waveTask.processedSeconds = Long.parseLong((String) arrayList.get(1));
                    }
                }
                notifyTaskStarted(waveTask);
                splitAudio(waveTask);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    //分割出来的音频生成频谱文件,完成并上报给界面
    public static void splitAudio(WaveTask waveTask) {
        try {
            int sampleRate;
            long totalSeconds;
            AudioFile audioFile = waveTask.audioFile;

            // Audio info is loaded once and stored on the task's AudioFile. If it stays null,
            // sample rate and duration fall back to 0, and with nothing processed yet the clip
            // loop runs zero times.
            if (audioFile.info == null) {
                AudioInfo.AudioInfoCompanion companion = AudioInfo.COMPANION;
                waveTask.audioFile.info = AudioInfo.AudioInfoCompanion.fromFilePath(audioFile.path);
            }
            AudioInfo audioInfo = waveTask.audioFile.info;
            if (audioInfo == null) {
                sampleRate = 0;
            } else {
                sampleRate = audioInfo.sampleRate;
            }

            if (audioInfo == null) {
                totalSeconds = 0;
            } else {
                totalSeconds = audioInfo.duration;
            }
            // Integer division drops the fraction: 25,300 ms becomes 25 s, and with nothing
            // processed the clip count is ceil(25 / 10.0) = 3.
            totalSeconds = totalSeconds / 1000;
            //总音频时长除以单次截切时长
            int size = (int) (float) Math.ceil((totalSeconds - waveTask.processedSeconds) / 10.0f);
            //循环截切的音频的单个音频
            File waveTempFile = waveTask.getClipFile();
            FfmpegRunner downsampler = FfmpegRunner.getInstance(AppContext.get());

            //循环截切时长
            long start = 10L;
            // For 25 s starting at 0, the clip lengths run 10, 10, then 5, because 20 + 10 exceeds
            // 25 and start is cut to 25 - 20. A clip that yields no bytes leaves processedSeconds
            // unchanged, so the next iteration cuts the same offset again.
            for (int i = 0; i < size; i++) {
                //判断是否是最后一次截切（尾差处理）
                if (waveTask.processedSeconds + start > totalSeconds) {
                    //本次剩余的文件时长
                    start = totalSeconds - waveTask.processedSeconds;
                } else {
                    start = 10L;
                }
                StringBuilder linearSeconds = new StringBuilder("key:").append(waveTask.key).append(";总音频时长:").append(totalSeconds);
                linearSeconds.append("s;当前剪切到第").append(waveTask.processedSeconds).append("s;本次剪切").append(start).append("s的音频");
                //删除老的临时截切文件
                if (waveTask.getClipFile().exists()) {
                    waveTask.getClipFile().delete();
                }
                //创建新的临时截切文件
                waveTask.getClipFile().createNewFile();
                // Cuts start seconds beginning at processedSeconds, resamples them to 8000 Hz and
                // writes raw signed 16-bit little-endian PCM into the clip file; -y lets ffmpeg
                // overwrite it.
                String[] strArr = {"-y", "-ss", String.valueOf(waveTask.processedSeconds), "-t", String.valueOf(start), "-i", waveTask.audioFile.path, "-ar", "8000", "-f", "s16le", waveTempFile.getAbsolutePath()};
                downsampler.execute(strArr);
                // waveTempFile here is the clip file from getClipFile, not the wave temp file.
                byte[] readBytes = FilesKt.readBytes(waveTempFile);
                if (!(readBytes.length == 0)) {
                    //展示频谱UI的方块数量
                    int count = (int) (start * 1000 / 25);

                    // count is 40 bars per second, 25 ms each: a 10 s clip gives 400 bars. A mono
                    // clip at 8000 Hz holds 80,000 samples, so each bar is built from 80,000 / 400
                    // = 200 samples.
                    Intrinsics.checkNotNullParameter(readBytes, "buffer");
                    AudioDownsampler downsampler2 = waveTask.waveConverter;
                    if (downsampler2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pcmFileWaveConverter");
                        throw null;
                    }
                    short[] array = ShortConverter.toShortArray(readBytes);
                    byte[] byteArray = downsampler2.resampleShorts(array, array.length / count, sampleRate);
                    Intrinsics.checkNotNullExpressionValue(byteArray, "pcmFileWaveConverter.rea…(buffer,count,sampleRate)");

                    //通知外部已经截切生成到了第几数据进行界面的刷新
                    notifyWaveData(waveTask.getWaveTempFile(), byteArray);
                    new StringBuilder("key:").append(waveTask.key).append(";获取的音频分贝数据byte长度:").append(byteArray.length);

                    //追加写入到一个文件，以后就不用每次分析了
                    Intrinsics.checkNotNullParameter(byteArray, "byteArray");
                    //临时频谱文件不存在则创建
                    if (!waveTask.getWaveTempFile().exists()) {
                        waveTask.getWaveTempFile().createNewFile();
                    }
                    // Appending clip by clip builds the full wave data in the temp file, so a
                    // resumed run only adds the missing part.
                    FilesKt.appendBytes(waveTask.getWaveTempFile(), byteArray);
                    //写入成功后记录
                    long secondsProcessed = waveTask.processedSeconds + start;

                    AudioInfo audioInfo2 = waveTask.audioFile.info;
                    long durationMillis;
                    if (audioInfo2 == null) {
                        durationMillis = 0;
                    } else {
                        durationMillis = audioInfo2.duration;
                    }
                    // Clamps progress to the whole-second duration so the recorded value never
                    // runs past the end; the file then reads duration,processed, for example 25,20
                    // after the second clip.
                    long floorSeconds = (long) (float) Math.floor(durationMillis / 1000.0f);
                    if (secondsProcessed > floorSeconds) {
                        secondsProcessed = floorSeconds;
                    }
                    waveTask.processedSeconds = secondsProcessed;
                    FilesKt.writeText(waveTask.getProgressFile(), floorSeconds + "," + waveTask.processedSeconds, Charsets.UTF_8);
                }
            }
            //编辑完成根据结果清除临时临时，并生成频谱文件
            waveTask.getProgressFile().delete();
            waveTask.getClipFile().delete();
            // The rename produces the cached wave file that later calls find and report without
            // processing.
            if (waveTask.getWaveTempFile().exists() && waveTask.getWaveTempFile().isFile()) {
                //生成频谱文件
                waveTask.getWaveTempFile().renameTo(waveTask.getWaveFile());
            }
            // File.delete removes a directory only when it is empty, so the work directory remains
            // if anything else is left inside it.
            new File(waveTask.workDir).delete();
            synchronized (tasks) {
                // Removing the task lets a later request for the same path and key start again if
                // the wave file is gone.
                tasks.remove(waveTask);
            }
            //通知界面渲染完成
            notifyWaveFileReady(waveTask);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void notifyWaveFileReady(WaveTask task) {
        for (WaveCallback listener : listeners) {
            // Every listener hears about every task, so callbacks receive paths for files they did
            // not request.
            String absolutePath = task.getWaveFile().getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "waveTask.waveFile.absolutePath");
            listener.onWaveFileReady(absolutePath);
        }
    }

    public static void notifyWaveData(File file, byte[] byteArray) {
        for (WaveCallback listener : listeners) {

            Intrinsics.checkNotNullExpressionValue(file.getAbsolutePath(), "waveTempFile.absolutePath");
            // Pushes each clip's bar bytes to every listener; the file itself is not passed on.
            listener.onPcmData(byteArray);
        }
    }

    public static void notifyTaskStarted(WaveTask task) {
        for (WaveCallback listener : listeners) {
            Intrinsics.checkNotNullExpressionValue(task.getWaveFile().getAbsolutePath(), "waveTask.waveFile.absolutePath");
            Intrinsics.checkNotNullExpressionValue(task.getWaveTempFile().getAbsolutePath(), "waveTask.waveTempFile.absolutePath");
        }
    }

    // 获取音频的频谱文件
    public static File getWaveFile(String audioFilePath, String id) {
        Intrinsics.checkNotNullParameter(audioFilePath, "path");
        Intrinsics.checkNotNullParameter(id, "key");
        WaveTask.Companion companion = WaveTask.COMPANION;
        AudioFile.Companion fileCompanion = AudioFile.COMPANION;
        final AudioFile audioFile = AudioFile.Companion.fromPath(audioFilePath);
        // Creates a WaveTask only to derive the cached wave file location; no processing is
        // started.
        return WaveTask.Companion.create(audioFile, id).getWaveFile();
    }

    // 获取音频的临时频谱文件
    public static File getTempFile(String audioFilePath, String id) {
        Intrinsics.checkNotNullParameter(audioFilePath, "path");
        Intrinsics.checkNotNullParameter(id, "key");
        WaveTask.Companion companion = WaveTask.COMPANION;
        AudioFile.Companion fileCompanion = AudioFile.COMPANION;
        final AudioFile audioFile = AudioFile.Companion.fromPath(audioFilePath);
        // Same derivation, returning the temp file that collects partial wave data during
        // processing.
        return WaveTask.Companion.create(audioFile, id).getWaveTempFile();
    }

    // 根据本地音频文件获取音频时长
    public static long getAudioDuration(String audioFilePath) {
        Intrinsics.checkNotNullParameter(audioFilePath, "filePath");
        AudioInfo.AudioInfoCompanion companion = AudioInfo.COMPANION;
        AudioInfo audioInfo = AudioInfo.AudioInfoCompanion.fromFilePath(audioFilePath);
        long totalSeconds;
        if (audioInfo == null) {
            totalSeconds = 0;
        } else {
            totalSeconds = audioInfo.duration;
        }
        // Returns whole seconds times 40, the same 40 bars per second used in splitAudio: 25,300
        // ms gives 25 * 40 = 1000, and missing info gives 0.
        return (totalSeconds / 1000) * 40;
    }

    public static void removeListener(WaveCallback listener) {
        if (listener == null) {
            return;
        }
        // A null listener is ignored; otherwise the listener stops receiving data and completion
        // calls from every task.
        listeners.remove(listener);
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged, even when
        // checked, and the method never returns normally.
        throw (T) thrown;
    }
}
