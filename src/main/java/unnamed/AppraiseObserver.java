/*
 * Handles the appraisal-check reply: after BaseObserver processing, it switches on the activity's
 * appraiseEnabled flag when the reply asks for a popup.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.IfCanAppraiseResult;
import com.evledex.asrsdk.ui.AstResultActivity2;

import io.reactivex.disposables.Disposable;

public final class AppraiseObserver extends BaseObserver {
    public final SpeechResultPresenter presenter;

    public AppraiseObserver(SpeechResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    @Override
    public final void onNext(Object json) {
        IfCanAppraiseResult result = (IfCanAppraiseResult) json;
        super.onNext(result);
        AstResultActivity2 activity = (AstResultActivity2) presenter.view;
        // Only isPopup() equal to 1 sets the flag; other values leave it as it was rather than
        // clearing it.
        if (result.isPopup() == 1) {
            activity.appraiseEnabled = true;
        }
    }

    @Override
    public final void onError(String msg) {
        super.onError(msg);
    }
}
