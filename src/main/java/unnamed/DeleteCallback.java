package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * On success, the view removes the item for fileName; on failure it stays. Loading is hidden first
 * on both paths.
 */
public final class DeleteCallback extends BaseObserver<Object> {

    public final String fileName;
    public final ConvertRecordPresenter presenter;

    public DeleteCallback(ConvertRecordPresenter presenterView, String fileName) {
        this.fileName = fileName;
        this.presenter = presenterView;
    }

    @Override
    public final void onDisposableReady(Disposable disposable) {
        presenter.addDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object obj) {
        presenter.view.hideLoading();
        presenter.view.removeEntity(fileName);
        ToastUtil.showBottomToast("删除成功");
    }

    @Override
    public final void onFailure(String errMesage) {
        presenter.view.hideLoading();
        ToastUtil.showBottomToast("删除失败 请检查网络");
    }
}
