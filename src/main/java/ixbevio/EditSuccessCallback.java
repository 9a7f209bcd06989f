/*
 * Runs after an edit is saved: it redraws the fragment's text and shows the save-success string as
 * a bottom toast.
 */
package ixbevio;

import com.evledex.asrsdk.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.ToastUtil;

/**
 * 编辑保存成功后的回调
 */
public final class EditSuccessCallback implements Function1<Object, Unit> {
    private final EditCommitCallback owner;

    public EditSuccessCallback(EditCommitCallback owner) {
        this.owner = owner;
    }

    @Override
    public final Unit invoke(Object result) {
        // false leaves out search-match spans; name spans and partial text are still drawn.
        RealtimeTranscriptionFragment.refreshContentHighlight(this.owner.fragment, false);
        ToastUtil.showBottomToast(
                RealtimeTranscriptionFragment.getToastContext(this.owner.fragment).getString(R.string.ast_edit_save_success));
        return null;
    }
}
