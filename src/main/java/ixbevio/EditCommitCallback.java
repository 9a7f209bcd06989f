/*
 * Receives an edit committed in the edit dialog and runs it as one presenter task. The edit
 * arrives as the edited word list, a position in the fragment's wordList and the edited text.
 * EditProcessAction rewrites the fragment's transcript state, and EditSuccessCallback redraws it
 * and shows a toast. Both are passed to HttpRequestKt.executeWithFinish inside a VoiceProcessTask.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ResultVoice;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import unnamed.BasePresenter;
import unnamed.HttpRequestKt;
import unnamed.VoiceProcessTask;

public final class EditCommitCallback implements Function3<List<? extends ResultVoice.ResultDtoListBean>, Integer, String, Unit> {
    /**
     * Shared with both helper callbacks, which reach the fragment through owner.fragment.
     */
    public final RealtimeTranscriptionFragment fragment;

    public EditCommitCallback(RealtimeTranscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(List<? extends ResultVoice.ResultDtoListBean> words, Integer index, String text) {
        BasePresenter presenter = RealtimeTranscriptionFragment.getPresenterForEdit(this.fragment);
        // The cast narrows the wildcard list type so EditProcessAction can keep it as its own word
        // list.
        EditProcessAction processAction = new EditProcessAction(this, index, text, (List<ResultVoice.ResultDtoListBean>) words);
        EditSuccessCallback successCallback = new EditSuccessCallback(this);
        HttpRequestKt.executeWithFinish(presenter, new VoiceProcessTask(processAction, successCallback));
        return null;
    }
}
