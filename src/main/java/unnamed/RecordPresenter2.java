/*
 * Turns actions on a list of transcription records into screen launches, local store updates and
 * server calls through ApiUtil, and reports outcomes back to the view. The view is cast to
 * Activity for launches and to AstView for results, so it must be both. Server replies arrive in
 * BaseObserver subclasses built per call: deletions and renames share observer factories, and the
 * delete, rename and export failures go through done, which hides the loading state, optionally
 * removes the row and shows a message. The dispatch methods hand service calls and the caller's
 * callbacks to request or execute from the base presenter.
 */
package unnamed;

import android.app.Activity;

import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchRejectRequest;
import com.evledex.asrsdk.bean.ast.DispatchRequest;
import com.evledex.asrsdk.bean.ast.DispatchTaskRequest;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.UpdateDispatchDoneTimeRequest;
import com.evledex.asrsdk.ui.voicequickinput.VoiceQuickInputActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter of the SDK's record list (AstVoiceListActivity): opens, renames, deletes, exports and
 * dispatches records of the three kinds (1 real-time, 2 recording, 3 shorthand note; another kind
 * opens as imported audio) and tells the view.
 */
public abstract class RecordPresenter2<V> extends BasePresenter<V> {

    public RecordPresenter2(V view) {
        super(view);
    }

    /** Newest first by creation time. */
    public static int compareRecords(ConvertRecordEntity o1, ConvertRecordEntity o2) {
        // Long.compare avoids the overflow a subtraction could hit; with creation times 100 for o1
        // and 200 for o2 it returns 1, so o1 sorts after the newer o2.
        return Long.compare(o2.getCreateTimeLong(), o1.getCreateTimeLong());
    }

    private AstView astView() {
        // A null view casts to null, which done and the other callbacks test for; a view that is
        // not an AstView throws ClassCastException here.
        return (AstView) view;
    }

    /** Opens the record's screen by its kind. */
    public void openItemByType(ConvertRecordEntity item) {
        Activity activity = (Activity) view;
        // Types 2 and 3 open by the record's id; any value other than 1, 2 or 3 falls to the
        // imported-audio screen.
        if (item.getRecordType() == 1) {
            AppGotoUtil.gotoAstResultActivity(activity, item, 0);
        } else if (item.getRecordType() == 2) {
            AppGotoUtil.gotoAudioTranslateDetailActivity(activity, item.getId(), item);
        } else if (item.getRecordType() == 3) {
            VoiceQuickInputActivity.Companion.start(activity, item.getId());
        } else {
            AppGotoUtil.gotoImportAudioDetailActivity(activity, item, 0, false);
        }
    }

    /** Uploads the recording for conversion: the row shows it uploading, then converting. */
    public void startTranscribe(ConvertRecordEntity item, int position) {
        String appFileID = item.getAppFileID();
        astView().onAudioStatus(appFileID, 4);
        ApiUtil.uploadFile(ApiConfig.baseUrl + "cmmo-mdc/file/upload?time=" + System.currentTimeMillis(), new File(item.getVoiceFilePath()), new BaseObserver<Object>() {
            @Override
            public void onDisposableReady(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(Object upload) {
                // Once the file is uploaded the record is sent with voice status 2; recordAudio is
                // given no observer here, so its own outcome is not reported to the view.
                com.evledex.asrsdk.bean.ast.RecordAudioRequest request = new com.evledex.asrsdk.bean.ast.RecordAudioRequest();
                request.setId(item.getId());
                request.setAppFileID(appFileID);
                request.setVoiceStatus(2);
                ApiUtil.recordAudio(request);
                // The reply arrives later, so the view is checked for null before it is told.
                if (view != null) {
                    astView().onAudioStatus(appFileID, 2);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null) {
                    // On failure the row gets status 5 and the message from the upload is shown.
                    astView().onAudioStatus(appFileID, 5);
                    astView().showMessageText(message);
                }
            }
        });
    }

    private void done(String message, String id, String appFileID, boolean removed) {
        // Called from asynchronous replies; with no view left there is nothing to update, so it
        // returns without effect.
        AstView v = astView();
        if (v == null) {
            return;
        }
        v.hideLoading();
        if (removed) {
            v.removeItem(id, appFileID);
        }
        v.showMessageText(message);
    }

    private BaseObserver<Object> deletion(String id, String appFileID) {
        return new BaseObserver<Object>() {
            @Override
            public void onDisposableReady(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(Object o) {
                // Only after the server confirms are the local cache entry removed and the row
                // dropped; on failure both stay and only the message shows.
                AudioRecordStore.deleteByAppFileId(appFileID);
                done("删除成功", id, appFileID, true);
            }

            @Override
            public void onFailure(String message) {
                done(message, id, appFileID, false);
            }
        };
    }

    public void deleteItemById(String id, String appFileID) {
        // Goes through deleteCacheByVoiceId, while deleteAudioItem and deleteRecord both use
        // deleteRecordCache; all three share the same completion handling.
        ApiUtil.deleteCacheByVoiceId(id, deletion(id, appFileID));
    }

    public void deleteAudioItem(String id, String appFileID) {
        ApiUtil.deleteRecordCache(id, deletion(id, appFileID));
    }

    public void deleteRecord(String id, String appFileID) {
        ApiUtil.deleteRecordCache(id, deletion(id, appFileID));
    }

    private BaseObserver<Object> renaming(String name, String id, String appFileID) {
        return new BaseObserver<Object>() {
            @Override
            public void onDisposableReady(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(Object o) {
                // A successful rename hides the loading state and hands the new name with both ids
                // to onRenameSuccess; a failure leaves the row and shows the message.
                AstView v = astView();
                if (v != null) {
                    v.hideLoading();
                    v.onRenameSuccess(name, id, appFileID);
                }
            }

            @Override
            public void onFailure(String message) {
                done(message, id, appFileID, false);
            }
        };
    }

    /** A record kept only on the device is renamed in the local store. */
    public void renameQuick(String name, String id, String appFileID) {
        // Only the local store is touched: when no cache entry matches appFileID nothing is saved,
        // yet the renaming observer is still fed below.
        com.evledex.asrsdk.bean.ast.AudioRecordCache cache = AudioRecordStore.findCache(appFileID);
        if (cache != null) {
            cache.setVoiceName(name);
            AudioRecordStore.saveCache(cache);
        }
        // The observer is fed directly with a null result instead of being subscribed to a
        // request, so no server call is made.
        renaming(name, id, appFileID).onNext(null);
    }

    public void renameRecord(String name, String id, String appFileID) {
        // Goes through renameVoice, while renameWord and renameImportVoice use updateVoiceName
        // with the same completion handling.
        ApiUtil.renameVoice(id, name, renaming(name, id, appFileID));
    }

    public void renameWord(String name, String id, String appFileID) {
        ApiUtil.updateVoiceName(id, name, renaming(name, id, appFileID));
    }

    public void renameImportVoice(String name, String id, String appFileID) {
        ApiUtil.updateVoiceName(id, name, renaming(name, id, appFileID));
    }

    /** Downloads the record's Word file, then offers it (share) or its export menu. */
    public void exportWord(ConvertRecordEntity item, boolean share) {
        // The loading state is undone by hideLoading on success or by done on failure.
        astView().showLoading2();
        ApiUtil.fetchDetail(item.getId(), item.getWordFilePath(), "1", new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object path) {
                AstView v = astView();
                if (v == null) {
                    return;
                }
                v.hideLoading();
                // With share set the file is offered under the record's voice name; otherwise the
                // view reports it saved at the path. String.valueOf turns a null result into the
                // text "null".
                if (share) {
                    v.onExportFileReady(item.getVoiceName(), String.valueOf(path));
                } else {
                    v.onSaveSuccess("导出成功", String.valueOf(path));
                }
            }

            @Override
            public void onFailure(String message) {
                done(message, item.getId(), item.getAppFileID(), false);
            }
        });
    }

    public void fetchContactList2(SuccessCallback<List<?>> success) {
        // Errors go straight to ToastUtil.showBottomToast, so callers supply only the success
        // callback.
        execute(ApiUtil.getService().getContactList(), success, ToastUtil::showBottomToast);
    }

    public void getEmailContacts(SuccessCallback<List<?>> success) {
        fetchContactList2(success);
    }

    public void searchContacts(String keyword, SuccessCallback<List<ContactUserEntity>> success, ErrorCallback error) {
        request(ApiUtil.getService().searchContacts(keyword, null), success, error);
    }

    public void shareWithEmail(ShareWithEmail email, SuccessCallback<List<ShareWithEmail.SharewithDto>> success, ErrorCallback error) {
        request(ApiUtil.getService().shareWithEmail(email), success, error);
    }

    /** Opens the record's transcript together with its editors. */
    public void editTogether(String id, String type) {
        // A linear search over every locally stored converted record; nothing opens if no id
        // matches or the view is null.
        for (ConvertRecordEntity entity : AudioRecordStore.getAllConvertRecord()) {
            if (id.equals(entity.getId()) && view != null) {
                openItemByType(entity);
                return;
            }
        }
    }

    /** Loads the record's dispatch detail and shows the dispatch dialog: tracking (4) when tasks exist, else a new dispatch (0). */
    public void requestDispatch(ConvertRecordEntity item, String type) {
        // The mode is 4 when the detail's edit list holds at least one task, and 0 when it is null
        // or empty; a failed request also opens mode 0, with no detail. Each outcome passes a new
        // empty list.
        getDispatchDetail(item.getId(), type, false,
                bean -> astView().onDispatchDetail(item, bean.getEdit() != null && !bean.getEdit().isEmpty() ? 4 : 0, bean, new java.util.ArrayList<>()),
                message -> astView().onDispatchDetail(item, 0, null, new java.util.ArrayList<>()));
    }

    public void getDispatchDetail(String id, String type, boolean refresh, SuccessCallback<DispatchDetailBean> success, ErrorCallback error) {
        request(ApiUtil.getService().getDispatchDetail(new DispatchTaskRequest(id, type)), success, error);
    }

    /** Uploads the audio, then submits the dispatch. */
    public void dispatchTask(String uploadUrl, String path, String appFileID, DispatchRequest request, SuccessCallback<Object> success, ErrorCallback error) {
        File file = new File(path);
        // The file is sent as a multipart part named "file", under its own file name, with the
        // application/octet-stream type.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // flatMap submits the dispatch only after the upload emits, so a failed upload skips
        // submission and goes to error.
        execute(ApiUtil.getService().uploadPart(appFileID, part)
                .flatMap(upload -> ApiUtil.getService().submitDispatch(request)), success, error);
    }

    public void cancelDispatch(String id, String type, SuccessCallback<Object> success, ErrorCallback error) {
        request(ApiUtil.getService().rejectDispatch(new DispatchRejectRequest(id, "", "", type)), success, error);
    }

    public void sendShortMessage(String id, String type, String content, SuccessCallback<Object> success, ErrorCallback error) {
        // The text travels in the request's staffCode2 field.
        request(ApiUtil.getService().reassignDispatch(new DispatchTaskRequest(id, type).setStaffCode2(content)), success, error);
    }

    public void updateDeadline(String id, String time, SuccessCallback<Object> success, ErrorCallback error) {
        request(ApiUtil.getService().updateDispatchDoneTime(new UpdateDispatchDoneTimeRequest(id, "1", time)), success, error);
    }
}
