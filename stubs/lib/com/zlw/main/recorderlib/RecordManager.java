/*
 * Stand-in for ZlwAudioRecorder (not served by any registry): the app's entry point to the recorder; keeps the
 * current RecordConfig and drives RecordHelper.
 */
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();

    private final RecordHelper helper = RecordHelper.getInstance();
    private RecordConfig config = new RecordConfig();

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * The application is ignored here; the library keeps it as the context it uses to run
     * recording.
     */
    public void init(Application application, boolean showLog) {
        helper.setShowLog(showLog);
    }

    public void start(String filePath) {
        helper.start(filePath, config);
    }

    public void pause() {
        helper.pause();
    }

    public void resume() {
        helper.resume();
    }

    public void stop() {
        helper.stop();
    }

    public RecordHelper.RecordState getState() {
        return helper.getState();
    }

    public void setRecordDataListener(RecordDataListener listener) {
        helper.setRecordDataListener(listener);
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        helper.setRecordFftDataListener(listener);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        helper.setRecordStateListener(listener);
    }

    public void setReadIntervalTime(long millis) {
        helper.setReadIntervalTime(millis);
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public boolean changeRecordConfig(RecordConfig recordConfig) {
        config = recordConfig;
        return true;
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    /** Bytes of audio per millisecond in the current configuration (32 at 16 kHz, mono, 16 bit). */
    public long getDataLength4Millisecond() {
        return (long) config.getSampleRate() * config.getChannelCount() * config.getSampleBytes() / 1000;
    }
}
