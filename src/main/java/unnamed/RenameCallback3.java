/*
 * Observer for a server rename from the list. On success it shows a toast, hides loading and
 * renames the row, without reading the server's reply object. Failure only hides loading and shows
 * a toast. The presenter's view must be an AstListFragment2, or the casts throw.
 */
package unnamed;

import ixbevio.AstListFragment2;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.disposables.Disposable;

/**
 * Server rename result. The view is updated by id, app file id and name, all taken from the
 * request.
 */
public final class RenameCallback3 extends BaseObserver {
    public final ConvertRecordPresenter3 presenter;
    public final RecordAudioRequest request;

    public RenameCallback3(ConvertRecordPresenter3 convertRecordPresenter3, RecordAudioRequest recordAudioRequest) {
        this.presenter = convertRecordPresenter3;
        this.request = recordAudioRequest;
    }

    @Override
    public final void onSubscribed(Disposable disposable) {
        // The subscription is added to the presenter's disposables so it is disposed with the
        // presenter's other requests.
        this.presenter.addDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object obj) {
        ToastUtil.showBottomToast("改名成功");
        ((AstListFragment2) this.presenter.view).dismissLoading();
        ((AstListFragment2) this.presenter.view).updateVoiceName(this.request.getId(), this.request.getAppFileID(), this.request.getVoiceName());
    }

    @Override
    public final void onFailure(String message) {
        ((AstListFragment2) this.presenter.view).dismissLoading();
        // The server message is ignored and a fixed network text is shown instead.
        ToastUtil.showBottomToast("改名失败 请检查网络");
    }
}
