/*
 * Finishes a save off the main thread. The words of the last non-final result are added to
 * wordList, and the session's listener is detached. The cache is then written to AudioRecordStore
 * and, with the file size, to preferences, and the upload is posted back to the fragment's
 * uiHandler.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ResultVoice;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsrPresenter;
import unnamed.AsrSession;
import unnamed.AudioRecordStore;

public final class SaveRecordThread extends Thread {

    public final RealtimeTranscriptionFragment fragment;
    /**
     * Set to true in the constructor and passed to the upload as its completion flag.
     */
    public final boolean finished;

    public SaveRecordThread(RealtimeTranscriptionFragment fragment) {
        this.fragment = fragment;
        this.finished = true;
    }

    private void uploadRecording(boolean isComplete) {
        AsrPresenter presenter = (AsrPresenter) RealtimeTranscriptionFragment.getPresenterForSave(this.fragment);
        presenter.uploadRecording(this.fragment.recordFile, this.fragment.langStatusSet,
                this.fragment.wordList, isComplete, new ArrayList<>(), new ArrayList<>());
    }

    @Override
    public final void run() {
        // onResult adds only final results to wordList, so the still-pending words are added here
        // before the cache is written.
        List<ResultVoice.ResultDtoListBean> pending = this.fragment.pendingWordList;
        if (pending != null) {
            this.fragment.wordList.addAll(pending);
        }

        AsrSession session = this.fragment.asrClient;
        if (session != null) {
            session.listener = null;
        }

        this.fragment.audioRecordCache.setResultDtoList(this.fragment.wordList);
        this.fragment.audioRecordCache.setLanStatus(this.fragment.langStatusSet);
        AudioRecordStore.save(this.fragment.audioRecordCache);
        RealtimeTranscriptionFragment.saveRecordCache(this.fragment);

        // The upload is posted to the fragment's uiHandler rather than started on this thread.
        this.fragment.uiHandler.post(() -> uploadRecording(finished));
    }
}
