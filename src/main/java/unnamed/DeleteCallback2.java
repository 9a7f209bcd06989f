/*
 * Observer for deleting one record through ConvertRecordPresenter3. It hands the subscription to
 * the presenter's disposables, and on either outcome it hides the view's loading state and shows a
 * bottom toast. Only on success does it remove the record by both ids.
 */
package unnamed;

import ixbevio.AstListFragment2;

import io.reactivex.disposables.Disposable;

/**
 * Passes both the record id and the file id to removeRecord. The failure message is ignored in
 * favour of a fixed network text.
 */
public final class DeleteCallback2 extends BaseObserver {
    public final String fileId;
    public final ConvertRecordPresenter3 presenter;
    public final String recordId;

    public DeleteCallback2(ConvertRecordPresenter3 convertRecordPresenter3, String recordId, String fileId) {
        this.presenter = convertRecordPresenter3;
        this.recordId = recordId;
        this.fileId = fileId;
    }

    @Override
    public final void onSubscribed(Disposable disposable) {
        // Handing the subscription to the presenter lets the presenter dispose it along with its
        // other work.
        this.presenter.addDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object obj) {
        ((AstListFragment2) this.presenter.view).dismissLoading();
        ((AstListFragment2) this.presenter.view).removeRecord(this.recordId, this.fileId);
        // The view is cast to AstListFragment2, so a presenter whose view is any other type throws
        // ClassCastException here.
        ToastUtil.showBottomToast("删除成功");
    }

    @Override
    public final void onFailure(String message) {
        ((AstListFragment2) this.presenter.view).dismissLoading();
        ToastUtil.showBottomToast("删除失败 请检查网络");
    }
}
