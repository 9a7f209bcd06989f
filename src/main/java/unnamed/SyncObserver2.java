/*
 * Shows the sync-timeout tip for an error or for a reply without a list, and otherwise hands the
 * reply to ImportAudioPresenter.applyVoice.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ResultVoice;

/**
 * Fallback after a failed server sync. A null or empty result is reported like a network timeout.
 */
public final class SyncObserver2 extends ErrorHandlingObserver {

    private final ImportAudioPresenter presenter;

    public SyncObserver2(ImportAudioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        // The observer is untyped, so each item is cast, and an item of any other type throws
        // here.
        ResultVoice result = (ResultVoice) o;
        // An empty list would produce no sections, so it is reported like an error.
        if (result == null || AppUtils.isListEmpty(result.getList())) {
            presenter.view.showTipMessage("内容同步超时 请检查网络");
            return;
        }
        ImportAudioPresenter.applyVoice(presenter, result);
    }

    @Override
    public void handleError(Throwable e) {
        presenter.view.showTipMessage("内容同步超时 请检查网络");
    }
}
