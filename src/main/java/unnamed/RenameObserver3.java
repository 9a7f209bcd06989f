/*
 * Handles a server rename on the result screen. Its subscription joins the presenter's
 * disposables. Success shows a toast, hides loading, puts the new name in the title and posts a
 * NameChangedEvent carrying the old name. Failure shows a toast and hides loading.
 * presenter.activity must be an AstResultActivity on either path.
 */
package unnamed;

import com.evledex.asrsdk.ui.AstResultActivity;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

// Rename observer
public final class RenameObserver3 extends BaseObserver<Object> {
    public final ResultPresenter presenter;
    public final String newName;
    public final String oldName;

    public RenameObserver3(ResultPresenter presenter, String newName, String originName) {
        this.presenter = presenter;
        this.newName = newName;
        this.oldName = originName;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // It is added so the presenter can dispose this request along with its others.
        presenter.addDisposable(d);
    }

    /**
     * Posts old name, file id and new name so subscribers can update their copies after the remote
     * rename.
     */
    @Override
    public final void onNext(Object obj) {
        ToastUtil.showBottomToast("改名成功");
        ((AstResultActivity) presenter.activity).dismissLoadingIfAttached();
        ((AstResultActivity) presenter.activity).setTitleText(newName);
        EventBus.getDefault().post(new NameChangedEvent(oldName, presenter.audioFileId, newName));
    }

    /**
     * The toast is shown before the loading dialog is dismissed. The title is left unchanged.
     */
    @Override
    public final void onError(String errorMsg) {
        ToastUtil.showBottomToast("改名失败 请检查网络");
        ((AstResultActivity) presenter.activity).dismissLoadingIfAttached();
    }
}
