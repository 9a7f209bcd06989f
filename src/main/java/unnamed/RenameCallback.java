package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.disposables.Disposable;

/**
 * Handles the server rename. On success, the view renames the item with the entity's appFileID to
 * newName; on failure, the name stays.
 */
public final class RenameCallback extends BaseObserver<Object> {

    public final ConvertRecordEntity entity;
    public final String newName;
    public final ConvertRecordPresenter presenter;

    public RenameCallback(ConvertRecordPresenter presenterView, ConvertRecordEntity entity, String newName) {
        this.entity = entity;
        this.newName = newName;
        this.presenter = presenterView;
    }

    @Override
    public final void onDisposableReady(Disposable disposable) {
        presenter.addDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object obj) {
        ToastUtil.showBottomToast("改名成功");
        presenter.view.hideLoading();
        presenter.view.updateVoiceName(entity.getAppFileID(), newName);
    }

    @Override
    public final void onFailure(String message) {
        presenter.view.hideLoading();
        ToastUtil.showBottomToast("改名失败 请检查网络");
    }
}
