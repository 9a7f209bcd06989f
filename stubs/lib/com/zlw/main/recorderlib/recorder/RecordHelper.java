/*
 * Stand-in for ZlwAudioRecorder (not served by any registry): records with android.media.AudioRecord on its own
 * thread (or, when the setting "app.microphone" names a PCM or WAV file, from that file at the recording's pace,
 * silence after its end), hands each PCM chunk to the data listener (on that thread) and its spectrum to the FFT listener, writes
 * the file in the configured format, and reports state changes and errors on the main thread.
 */
package com.zlw.main.recorderlib.recorder;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class RecordHelper {
    private static final String TAG = "RecordHelper";
    private static final RecordHelper INSTANCE = new RecordHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object pauseLock = new Object();
    private volatile RecordState state = RecordState.IDLE;
    private volatile RecordDataListener dataListener;
    private volatile RecordFftDataListener fftListener;
    private volatile RecordStateListener stateListener;
    private volatile long readIntervalTime;
    private boolean showLog;

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private RecordHelper() {
    }

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        dataListener = listener;
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftListener = listener;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setShowLog(boolean show) {
        showLog = show;
    }

    public void setReadIntervalTime(long millis) {
        readIntervalTime = millis;
    }

    public void start(String filePath, RecordConfig config) {
        if (state != RecordState.IDLE) {
            Log.w(TAG, "start ignored in state " + state);
            return;
        }
        File parent = new File(filePath).getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        setState(RecordState.RECORDING);
        new Thread(new Recording(filePath, config), "RecordHelper").start();
    }

    public void pause() {
        if (state == RecordState.RECORDING) {
            setState(RecordState.PAUSE);
        }
    }

    public void resume() {
        if (state == RecordState.PAUSE) {
            setState(RecordState.RECORDING);
        }
    }

    public void stop() {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            setState(RecordState.STOP);
        }
    }

    private void setState(RecordState newState) {
        synchronized (pauseLock) {
            state = newState;
            pauseLock.notifyAll();
        }
        if (showLog) {
            Log.d(TAG, "state " + newState);
        }
        mainHandler.post(() -> {
            RecordStateListener listener = stateListener;
            if (listener != null) {
                listener.onStateChange(newState);
            }
        });
    }

    private void fail(String message) {
        Log.e(TAG, message);
        mainHandler.post(() -> {
            RecordStateListener listener = stateListener;
            if (listener != null) {
                listener.onError(message);
            }
        });
        setState(RecordState.IDLE);
    }

    private final class Recording implements Runnable {
        private final String filePath;
        private final RecordConfig config;
        private InputStream microphone;

        Recording(String filePath, RecordConfig config) {
            this.filePath = filePath;
            this.config = config;
        }

        @Override
        public void run() {
            int bufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getEncodingConfig());
            AudioRecord record = null;
            AudioFileWriter writer = null;
            try {
                if (bufferSize <= 0) {
                    throw new IOException("unsupported audio settings: " + config.getSampleRate() + " Hz");
                }
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(), config.getChannelConfig(),
                        config.getEncodingConfig(), bufferSize);
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IOException("the microphone could not be opened");
                }
                writer = AudioFileWriter.open(filePath, config);
                // Unlike the library, which always records from the microphone, this stub takes
                // its audio from the file this property names. A .wav file skips its 44-byte
                // header, and the AudioRecord is still opened and started.
                String path = System.getProperty("app.microphone");
                microphone = path == null ? null : new FileInputStream(path);
                if (path != null && path.endsWith(".wav")) {
                    microphone.skip(44);
                }
                byte[] buffer = new byte[bufferSize];
                boolean capturing = false;
                while (state != RecordState.STOP) {
                    if (state == RecordState.PAUSE) {
                        if (capturing) {
                            record.stop();
                            capturing = false;
                        }
                        synchronized (pauseLock) {
                            while (state == RecordState.PAUSE) {
                                pauseLock.wait();
                            }
                        }
                        continue;
                    }
                    if (!capturing) {
                        record.startRecording();
                        capturing = true;
                    }
                    int read = microphone != null ? fromFile(buffer) : record.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        throw new IOException("AudioRecord.read returned " + read);
                    }
                    if (read > 0 && state == RecordState.RECORDING) {
                        byte[] chunk = Arrays.copyOf(buffer, read);
                        writer.write(chunk);
                        RecordDataListener data = dataListener;
                        if (data != null) {
                            data.onData(chunk);
                        }
                        RecordFftDataListener fft = fftListener;
                        if (fft != null && config.getSampleBytes() == 2) {
                            byte[] spectrum = spectrum(chunk);
                            mainHandler.post(() -> fft.onFftData(spectrum));
                        }
                    }
                    if (readIntervalTime > 0) {
                        Thread.sleep(readIntervalTime);
                    }
                }
                if (capturing) {
                    record.stop();
                }
                AudioFileWriter done = writer;
                writer = null;
                done.close();
                setState(RecordState.FINISH);
                setState(RecordState.IDLE);
            } catch (Exception e) {
                fail("recording failed: " + e.getMessage());
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                        // the recording has already failed
                    }
                }
                if (record != null) {
                    record.release();
                }
                if (microphone != null) {
                    try {
                        microphone.close();
                    } catch (IOException ignored) {
                        // nothing more is read
                    }
                }
            }
        }

        /** The file's next chunk (zeros past its end), once the time it lasts has passed. */
        private int fromFile(byte[] buffer) throws IOException, InterruptedException {
            int n = microphone.readNBytes(buffer, 0, buffer.length);
            Arrays.fill(buffer, n, buffer.length, (byte) 0);
            Thread.sleep(buffer.length * 1000L / (config.getSampleRate() * config.getChannelCount() * config.getSampleBytes()));
            return buffer.length;
        }
    }

    /** Magnitudes (0..127) of the lower half of the FFT of the chunk's 16-bit samples (a power-of-two count). */
    static byte[] spectrum(byte[] pcm) {
        int n = Integer.highestOneBit(pcm.length / 2);
        if (n < 2) {
            return new byte[0];
        }
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n; i++) {
            re[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)) / 32768.0;
        }
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k), wi = Math.sin(angle * k);
                    int a = i + k, b = i + k + len / 2;
                    double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
        byte[] out = new byte[n / 2];
        for (int i = 0; i < out.length; i++) {
            double magnitude = Math.hypot(re[i], im[i]) * 2 / n;
            out[i] = (byte) Math.min(127, Math.round(magnitude * 127 * 8));
        }
        return out;
    }
}
