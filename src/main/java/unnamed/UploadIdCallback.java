/*
 * Final observer in the upload chain. Only failure is handled here: the request's id and the
 * message go to the fragment when a view is attached, and otherwise the failure is dropped.
 */
package unnamed;

import ixbevio.AstListFragment2;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

public final class UploadIdCallback extends BaseObserver<String> {
    public final ConvertRecordPresenter3 presenter;
    public final RecordAudioRequest request;

    public UploadIdCallback(ConvertRecordPresenter3 convertRecordPresenter3, RecordAudioRequest recordAudioRequest) {
        this.presenter = convertRecordPresenter3;
        this.request = recordAudioRequest;
    }

    @Override
    public final void onFailure(String message) {
        Object view = this.presenter.view;
        if (view != null) {
            ((AstListFragment2) view).onUploadFailed(this.request.getId(), message);
        }
    }
}
