package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

/**
 * Handles a local rename with the same success steps as RenameCallback. The failure toast differs.
 */
public final class RenameObserver extends ErrorHandlingObserver<Object> {

    public final ConvertRecordEntity entity;
    public final String newName;
    public final ConvertRecordPresenter presenter;

    public RenameObserver(ConvertRecordPresenter presenterView, ConvertRecordEntity entity, String newName) {
        this.entity = entity;
        this.newName = newName;
        this.presenter = presenterView;
    }

    @Override
    public final void handleError(Throwable throwable) {
        presenter.view.hideLoading();
        ToastUtil.showBottomToast("改名失败");
    }

    @Override
    public final void onNext(Object obj) {
        ToastUtil.showBottomToast("改名成功");
        presenter.view.hideLoading();
        presenter.view.updateVoiceName(entity.getAppFileID(), newName);
    }
}
