/*
 * Reports the submission started by UploadFileCallback: success shows the empty state, and failure
 * shows the start state and hides loading. A null view is skipped.
 */
package unnamed;

/** 提交上传结果后的回调 */
public final class UploadResultCallback extends BaseObserver<Object> {

    private final RecordPresenter presenter;

    public UploadResultCallback(RecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object value) {
        AsrView aasrView = presenter.view;
        if (aasrView != null) {
            aasrView.showEmpty();
        }
    }

    @Override
    public void onError(String e) {
        AsrView aasrView = presenter.view;
        if (aasrView != null) {
            aasrView.showStart();
            presenter.view.hideLoading();
        }
    }
}
