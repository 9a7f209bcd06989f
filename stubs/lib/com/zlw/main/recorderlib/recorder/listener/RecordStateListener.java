/*
 * Stand-in for ZlwAudioRecorder (not served by any registry): receives state changes and errors, on the main thread.
 */
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {
    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
