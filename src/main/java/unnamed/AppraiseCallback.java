/*
 * Observer for an appraisal check. On success it casts the result, lets BaseObserver handle it,
 * and sets the detail activity's shouldShowAppraise flag when isPopup() returns 1. Any other popup
 * value leaves the flag as it was. Subscription and failure go straight to BaseObserver.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.IfCanAppraiseResult;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.disposables.Disposable;

public final class AppraiseCallback extends BaseObserver {
    private final ImportAudioPresenter presenter;

    public AppraiseCallback(ImportAudioPresenter importAudioPresenter) {
        presenter = importAudioPresenter;
    }

    @Override
    public void onSubscribed(Disposable disposable) {
        super.onSubscribed(disposable);
    }

    @Override
    public void onSuccess(Object o) {
        IfCanAppraiseResult result1 = (IfCanAppraiseResult) o;
        super.onSuccess(result1);
        // presenter.view must be an ImportAudioDetailActivity, or this cast throws
        // ClassCastException.
        ImportAudioDetailActivity view = (ImportAudioDetailActivity) presenter.view;
        if (result1.isPopup() == 1) {
            view.shouldShowAppraise = true;
        }
    }

    @Override
    public void onFailure(String loginFailed) {
        super.onFailure(loginFailed);
    }
}
