/*
 * Handles a local rename on the result screen. Success shows a toast, hides loading, sets the
 * title to the new name, then posts a NameChangedEvent with the presenter's audio file id. Failure
 * only hides loading and shows a toast. Both paths cast presenter.activity to AstResultActivity,
 * so the presenter must hold that activity.
 */
package unnamed;

import com.evledex.asrsdk.ui.AstResultActivity;
import org.greenrobot.eventbus.EventBus;

// Local rename callback
public final class RenameCallback2 extends ErrorHandlingObserver {
    public final ResultPresenter presenter;
    public final String newName;

    public RenameCallback2(ResultPresenter presenter, String newName) {
        this.presenter = presenter;
        this.newName = newName;
    }

    /**
     * Sends null as the old name in the event, unlike RenameObserver3.
     */
    @Override
    public final void onNext(Object obj) {
        ToastUtil.showBottomToast("改名成功");
        ((AstResultActivity) presenter.activity).dismissLoadingIfAttached();
        ((AstResultActivity) presenter.activity).setTitleText(newName);
        EventBus.getDefault().post(new NameChangedEvent(null, presenter.audioFileId, newName));
    }

    /**
     * The title keeps the old name when the local rename fails.
     */
    @Override
    public final void handleError(Throwable e) {
        ((AstResultActivity) presenter.activity).dismissLoadingIfAttached();
        ToastUtil.showBottomToast("改名失败");
    }
}
