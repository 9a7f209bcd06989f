/*
 * Observer for renaming a list record that lives only in the local cache. On success it shows a
 * toast, hides loading and updates the row with a null id, so the row is matched by app file id
 * alone. Any error ends in handleError.
 */
package unnamed;

import ixbevio.AstListFragment2;

/**
 * Rename of a local cache that has no server record yet.
 */
public final class RenameObserver4 extends ErrorHandlingObserver<Object> {
    public final String appFileId;
    public final ConvertRecordPresenter3 presenter;
    public final String voiceName;

    public RenameObserver4(ConvertRecordPresenter3 convertRecordPresenter3, String appFileId, String voiceName) {
        this.presenter = convertRecordPresenter3;
        this.appFileId = appFileId;
        this.voiceName = voiceName;
    }

    @Override
    public final void handleError(Throwable throwable) {
        ((AstListFragment2) this.presenter.view).dismissLoading();
        // Any error from the cache update ends here with a generic failure toast.
        ToastUtil.showBottomToast("改名失败");
    }

    @Override
    public final void onNext(Object obj) {
        // The presenter's view must be an AstListFragment2 on both paths, or the cast throws.
        ToastUtil.showBottomToast("改名成功");
        ((AstListFragment2) this.presenter.view).dismissLoading();
        ((AstListFragment2) this.presenter.view).updateVoiceName((String) null, this.appFileId, this.voiceName);
    }
}
