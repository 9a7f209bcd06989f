/*
 * Stand-in for ZlwAudioRecorder (not served by any registry): receives the spectrum of each chunk, on the main thread.
 */
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
