/*
 * Observer for a local detail load in ImportAudioPresenter: a loaded ResultVoice is applied
 * through ImportAudioPresenter.applyVoice, while a null value or an error both end in the same
 * failure tip.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ResultVoice;

/**
 * Result of a local detail load. The loading view is hidden on every path, and null is reported as
 * a failed read.
 */
public final class DetailObserver2 extends ErrorHandlingObserver {

    private final ImportAudioPresenter importAudioPresenter;

    public DetailObserver2(ImportAudioPresenter importAudioPresenter) {
        this.importAudioPresenter = importAudioPresenter;
    }

    @Override
    public void onNext(Object o) {
        ResultVoice resultVoice = (ResultVoice) o;
        importAudioPresenter.view.dismissLoading();
        // The voice is applied only after loading is dismissed, so the view's loading state is
        // never left on.
        if (resultVoice != null) ImportAudioPresenter.applyVoice(importAudioPresenter, resultVoice);
        else {
            importAudioPresenter.view.dismissLoading();
            importAudioPresenter.view.showTipMessage("读取详情失败");
        }
    }

    @Override
    public void handleError(Throwable e) {
        importAudioPresenter.view.dismissLoading();
        importAudioPresenter.view.showTipMessage("读取详情失败");
    }
}
