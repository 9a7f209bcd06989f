/*
 * Second stage of an upload started by uploadAudio. On success it writes status 2, the returned
 * file id and the file URL into the shared request, then passes it to UploadManager.upload with an
 * UploadIdCallback. On failure it reports status 5 for the record through recordAudio and tells
 * the fragment.
 */
package unnamed;

import ixbevio.AstListFragment2;

import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

public final class UploadCallback extends BaseObserver {
    public final ConvertRecordPresenter3 presenter;
    public final String recordId;
    /**
     * This is the same request object built in uploadAudio. onSuccess changes it directly.
     */
    public final RecordAudioRequest request;

    public UploadCallback(ConvertRecordPresenter3 convertRecordPresenter3, String recordId, RecordAudioRequest recordAudioRequest) {
        this.presenter = convertRecordPresenter3;
        this.recordId = recordId;
        this.request = recordAudioRequest;
    }

    @Override
    public final void onSuccess(Object obj) {
        UploadFileEntity uploadFileEntity = (UploadFileEntity) obj;
        this.request.setVoiceStatus(2);
        this.request.setMdcId(uploadFileEntity.getFileId());
        this.request.setPath(uploadFileEntity.getFileUrl());
        ConvertRecordPresenter3 convertRecordPresenter3 = this.presenter;
        RecordAudioRequest recordAudioRequest = this.request;
        UploadManager.upload(recordAudioRequest, new UploadIdCallback(convertRecordPresenter3, recordAudioRequest));
    }

    @Override
    public final void onFailure(String message) {
        // A fresh request carries only the id and status, so the other fields from the upload
        // request are not sent again.
        RecordAudioRequest recordAudioRequest = new RecordAudioRequest();
        recordAudioRequest.setId(this.recordId);
        recordAudioRequest.setVoiceStatus(5);
        ApiUtil.recordAudio(recordAudioRequest);
        Object view = this.presenter.view;
        if (view != null) {
            ((AstListFragment2) view).onUploadFailed(this.recordId, message);
        }
    }
}
