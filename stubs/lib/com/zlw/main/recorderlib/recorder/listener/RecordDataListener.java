/*
 * Stand-in for ZlwAudioRecorder (not served by any registry): receives each chunk of PCM data as it is read.
 */
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordDataListener {
    void onData(byte[] data);
}
