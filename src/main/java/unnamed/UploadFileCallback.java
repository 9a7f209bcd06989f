/*
 * Continues RecordPresenter.uploadForTranslate once the audio file upload finishes. On success it
 * stamps the record's update time, fills the shared request with status 2 and the uploaded file's
 * id and URL, and submits it with UploadResultCallback. On failure it sends a separate status
 * update with status 5 and hides loading.
 */
package unnamed;

import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import java.util.Date;

/**
 * 文件上传完成回调。
 * 成功时把请求状态置为 2 并提交；失败时把记录状态置为 5。
 */
public final class UploadFileCallback extends BaseObserver<UploadFileEntity> {

    private final RecordPresenter presenter;
    private final String recordId;
    private final RecordAudioRequest request;

    public UploadFileCallback(RecordPresenter presenter, String recordId, RecordAudioRequest request) {
        this.presenter = presenter;
        this.recordId = recordId;
        this.request = request;
    }

    @Override
    public void onNext(UploadFileEntity value) {
        // presenter.record must be non-null when the upload succeeds; its update time is set to
        // the current date.
        presenter.record.setUpdateTime(DateUtils2.formatDefault(new Date()));
        request.setVoiceStatus(2);
        request.setMdcId(value.getFileId());
        request.setPath(value.getFileUrl());
        RecordPresenter recordPresenter = presenter;
        // The view shows loading only after the submission starts, and a null view is skipped.
        UploadManager.upload(request, new UploadResultCallback(recordPresenter));
        if (presenter.view != null) {
            presenter.view.showLoading();
        }
    }

    @Override
    public void onError(String e) {
        // A new request carries only the id and status 5; the prepared request is not sent.
        RecordAudioRequest errRequest = new RecordAudioRequest();
        errRequest.setId(recordId);
        errRequest.setVoiceStatus(5);
        RecordStatusUpdater.updateStatus(errRequest);
        AsrView aasrView = presenter.view;
        if (aasrView != null) {
            aasrView.hideLoading();
        }
    }
}
