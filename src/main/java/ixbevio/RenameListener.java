/*
 * Checks a new record name from the rename dialog and saves it. An empty name or one longer than
 * 24 characters is refused with a toast. Otherwise it reports status "8" and builds a
 * RecordAudioRequest from the record's fields. A record with no server id is renamed in the local
 * cache off the main thread; any other record is updated through RecordUploader.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

import io.reactivex.Observable;

import unnamed.ApiUtil;
import unnamed.ConvertRecordPresenter3;
import unnamed.RenameCacheFunction2;
import unnamed.RenameCallback3;
import unnamed.RenameDialog;
import unnamed.RenameObserver4;
import unnamed.RecordUploader;
import unnamed.RxSchedulers;
import unnamed.ToastUtil;

public final class RenameListener extends RenameDialog.OnConfirmListener {
    private final AstListFragment2 fragment;
    private final ConvertRecordEntity entity;

    public RenameListener(AstListFragment2 fragment, ConvertRecordEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public boolean confirm(String editText) {
        if (TextUtils.isEmpty(editText)) {
            ToastUtil.showResText(R.string.please_input_a_new_file_name);
            return false;
        }
        // A 24-character name passes and a 25-character name is refused; returning false skips the
        // save.
        if (editText.length() > 24) {
            ToastUtil.showResText(R.string.please_input_a_file_name_not_more_than_24_char);
            return false;
        }
        ApiUtil.updateHandleStatus(entity.getId(), "8");
        RecordAudioRequest request = new RecordAudioRequest();
        request.setId(entity.getId());
        request.setAppFileID(entity.getAppFileID());
        request.setVoiceName(editText);
        request.setVoiceStatus(entity.getVoiceStatus());
        fragment.showDefaultLoading();
        ConvertRecordPresenter3 recordPresenter = (ConvertRecordPresenter3) fragment.presenter;
        //没有上传过的记录只改本地缓存
        if (TextUtils.isEmpty(request.getId())) {
            // Only the local cache is changed. RenameObserver4 receives the same appFileID and
            // name to finish the update through the presenter.
            String appFileID = request.getAppFileID();
            String voiceName = request.getVoiceName();
            Observable.just("").map(new RenameCacheFunction2(recordPresenter, appFileID, voiceName)).compose(RxSchedulers.getIoTransformer())
                    .subscribe(new RenameObserver4(recordPresenter, appFileID, voiceName));
        } else {
            // Sends the request with a null second argument. RenameCallback3 gets the request so
            // it can apply the new name when the call returns.
            RecordUploader.updateRecord(request, null, new RenameCallback3(recordPresenter, request));
        }
        return true;
    }
}
