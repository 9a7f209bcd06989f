/*
 * Takes the locally loaded voice for the presenter: a non-null voice is parsed and shown through
 * processVoice with refresh on, while an error or a null item dismisses loading and shows a
 * failure tip.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ResultVoice;

public final class ReadDetailObserver extends ErrorHandlingObserver {
    public final SpeechResultPresenter presenter;

    public ReadDetailObserver(SpeechResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void handleError(Throwable e) {
        presenter.view.dismissLoadingIfAttached();
        presenter.view.showTip("读取详情失败");
    }

    @Override
    public final void onNext(Object item) {
        ResultVoice voice = (ResultVoice) item;
        presenter.view.dismissLoadingIfAttached();
        if (voice != null) {
            presenter.processVoice(voice, true);
        } else {
            presenter.view.dismissLoadingIfAttached();
            presenter.view.showTip("读取详情失败");
        }
    }
}
