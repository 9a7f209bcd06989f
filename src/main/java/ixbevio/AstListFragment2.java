/*
 * Lists conversion records in a RecyclerView backed by ConvertRecordPresenter3 and sends each row
 * button to one of several actions: detail, rename, the delete menu, a language choice, a cache
 * load or an upload. initData uses the views found in initView, so it must run after it. initData
 * starts a 15-second poll that asks the server for the status of records in state 2 or 4, and
 * onDestroy stops it. Presenter results, dialog listeners and EventBus events all patch the
 * matching row in place through methods that find a row by appFileID and then notify the adapter.
 */
package ixbevio;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.utils.AppGotoUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AppUtils;
import unnamed.ApiUtil;
import unnamed.AudioCacheFunction;
import unnamed.AudioUtil;
import unnamed.BasePresenter;
import unnamed.CacheLoadObserver;
import unnamed.ChoiceMenuDialog;
import unnamed.CommonDialog;
import unnamed.ConvertRecordPresenter3;
import unnamed.DateUtils2;
import unnamed.DispatchTaskDialog;
import unnamed.EntityFetchObserver;
import unnamed.EntityLoadCallback;
import unnamed.NameChangedEvent;
import unnamed.PermissionDialog2;
import unnamed.PermissionRequester;
import unnamed.RecordDetailFunction;
import unnamed.RecordEvent;
import unnamed.TimerEvent;
import unnamed.RenameDialog;
import unnamed.RxSchedulers;
import unnamed.SaveIdCallback;
import unnamed.SyncStatusCallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.TranslateTextUtils;
import unnamed.VoiceListAdapter;

public final class AstListFragment2 extends BaseMvpFragment implements EasyPermissions.PermissionCallbacks {

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_ast_list;
    }

    /**
     * Rows are ConvertRecordEntity items. Adapter positions sit after any header views, so data
     * index i is notified as i + getHeaderCount().
     */
    public AstRecordAdapter adapter;
    /**
     * Built in initData from the list item layout, with the row controls hidden and the llRealTime
     * block shown. Its timer text is set there and in onRecordTime.
     */
    public View realTimeItemView;
    public TextView tipView;

    public SwipeRefreshLayout refreshLayout;
    /**
     * Email dispatch dialog created by OperationAdapterListener for item 267. Its search and send
     * callbacks reach it through this field, and onDestroy releases it.
     */
    public DispatchTaskDialog dialog;

    public TextView timerView, nameView, timeView;

    public RecyclerView recyclerView;

    @Override
    public final void initView(View view) {
        super.initView(view);
        tipView = view.findViewById(R.id.tv_tip);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
    }

    /**
     * Id of the status-1 record whose upload is waiting on storage permission, kept so
     * onPermissionsGranted can resume the upload.
     */
    public String pendingRecordId;
    //每15秒查询一次状态为2或4的记录
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != presenter) {
                ConvertRecordPresenter3 recordPresenter = (ConvertRecordPresenter3) presenter;
                String ids = "";
                // Each match is prefixed with a comma. Records a (status 2), b (status 3) and c
                // (status 4) build ",a,c", and substring(1) sends "a,c".
                for (ConvertRecordEntity entity : recordPresenter.records) {
                    if (entity.getVoiceStatus() != 2 && entity.getVoiceStatus() != 4) {
                        continue;
                    }
                    ids = ids + "," + entity.getId();
                }
                SyncStatusCallback callback = new SyncStatusCallback(recordPresenter);
                // With no matching records, ids stays empty and no request is made, but the
                // runnable still reposts itself below.
                if (!TextUtils.isEmpty(ids)) {
                    ApiUtil.fetchConvertStatus(ids.substring(1), callback);
                }
            }
            // Reposts itself on every run, so polling continues until onDestroy removes the
            // callback.
            handler.postDelayed(pollRunnable, 15000);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * pollRunnable runs there.
     */
    public Handler handler = new Handler();

    /**
     * Shows the toast only when the fragment is user-visible. When the host is a
     * BaseCommonActivity it must also report isResumed; other hosts skip that check.
     */
    public void showToastIfVisible(String message) {
        if (getUserVisibleHint() && (!(getActivity() instanceof BaseCommonActivity) || ((BaseCommonActivity) getActivity()).isResumed()))
            ToastUtil.showBottomToast(message);
    }

    @Override
    public final void initData() {
        // The first poll fires 15 seconds after data init, not immediately.
        handler.postDelayed(pollRunnable, 15000);
        //音频列表
        recyclerView.setAdapter(adapter = new AstRecordAdapter());
        // Vertical scrolling is refused while the adapter reports a popup showing, so the list
        // cannot move under an open popup.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically() && !adapter.isPopupShowing();
            }
        });
        adapter.attachRecyclerView(recyclerView);
        adapter.onItemChildClickListener = new AstItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(AstItemAdapter adapter, View view, int position) {
                // The item comes from the fragment's adapter field, not the callback parameter,
                // and is assumed to be a ConvertRecordEntity.
                ConvertRecordEntity record = (ConvertRecordEntity) AstListFragment2.this.adapter.getItem(position);
                int viewId = view.getId();
                //查看详情
                if (viewId == R.id.bt_item) {
                    AppGotoUtil.gotoAudioTranslateDetailActivity(activity, record.getId(), record);
                    return;
                }
                //重命名
                if (viewId == R.id.bt_rename) {
                    showRenameDialog(AstListFragment2.this, record);
                    return;
                }
                if (viewId == R.id.bt_delete) {
                    showOperationDialog(AstListFragment2.this, record);
                    return;
                }
                //进入状态、查看详情
                if (viewId == R.id.tv_next) {
                    // A transformable record either asks for a target language first or loads from
                    // cache. Otherwise only status 1 starts an upload, and any other status does
                    // nothing on this button.
                    if (record.canTransform()) {
                        //上传过且没有缓存时，先选择目标语言
                        if (!TextUtils.isEmpty(record.getId()) && !record.isHaveAudioRecordCache()) {
                            //检查文件是否存在
                            File voiceFile = new File(record.getVoiceFilePath());
                            // The local recording is checked before the language dialog, so a
                            // missing file ends in a toast instead of an upload.
                            if (voiceFile.exists()) {
                                //没有缓存
                                showLanguageDialog(AstListFragment2.this, position, record);
                            } else {
                                ToastUtil.showResText(R.string.audio_file_not_exist);
                            }
                        } else {
                            // Covers records with no server id or with a cached result. The cache
                            // for appFileID is read off the main thread, and CacheLoadObserver
                            // hands the outcome to EntityLoadCallback.
                            ConvertRecordPresenter3 recordPresenter = (ConvertRecordPresenter3) presenter;
                            String appFileID = record.getAppFileID();
                            EntityLoadCallback callback = new EntityLoadCallback(recordPresenter, appFileID);
                            CacheLoadObserver observer = new CacheLoadObserver(recordPresenter, callback);
                            // just("") gives the chain a single emission so the map runs once;
                            // getIoTransformer sets the threads the chain runs on.
                            Observable.just("").map(new AudioCacheFunction(recordPresenter, appFileID)).compose(RxSchedulers.getIoTransformer()).subscribe(observer);
                        }
                    } else if (record.getVoiceStatus() == 1) {
                        // Stored before the permission check so that both the direct call below
                        // and the later permission callback upload the same record.
                        pendingRecordId = record.getId();
                        if (EasyPermissions.hasPermissions(activity, BasePermissionActivity.storagePermissions)) {
                            uploadPendingRecord();
                        } else {
                            PermissionDialog2 dialog = new PermissionDialog2(activity);
                            dialog.withTitleAndContent("你说我记需要访问您的麦克风权限和SD卡读写权限",
                                    "权限开启后将用于你说我记的录音功能以及保存录音文件");
                            dialog.clickListener = new CommonDialog.DialogClickListener() {
                                @Override
                                public boolean onConfirm() {
                                    // Request code 102 links this request to the checks in
                                    // onPermissionsGranted and onPermissionsDenied.
                                    PermissionRequester.requestPermissions(AstListFragment2.this, 102, BasePermissionActivity.storagePermissions);
                                    return true;
                                }
                            };
                            dialog.show();
                        }
                    }
                }
            }
        };
        //初始化数据
        refreshLayout.setRefreshing(true);
        // Pull-to-refresh calls syncRecords(true), while the first load below passes false. The
        // spinner switched on just above is cleared by dismissLoading.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ConvertRecordPresenter3) presenter).syncRecords(true);
            }
        });
        ((ConvertRecordPresenter3) presenter).syncRecords(false);

        // Reuses the list item layout for a real-time recording row: duration, delete, rename and
        // next controls are hidden, and the llRealTime block with its timer is shown.
        realTimeItemView = View.inflate(activity, R.layout.item_ast, null);
        realTimeItemView.findViewById(R.id.tv_duration).setVisibility(View.GONE);
        realTimeItemView.findViewById(R.id.tv_duration).setVisibility(View.GONE);
        realTimeItemView.findViewById(R.id.bt_delete).setVisibility(View.GONE);
        realTimeItemView.findViewById(R.id.bt_rename).setVisibility(View.GONE);
        realTimeItemView.findViewById(R.id.tv_next).setVisibility(View.GONE);
        realTimeItemView.findViewById(R.id.llRealTime).setVisibility(View.VISIBLE);
        timerView = realTimeItemView.findViewById(R.id.tvTimer);
        nameView = realTimeItemView.findViewById(R.id.tv_name);
        timeView = realTimeItemView.findViewById(R.id.tv_time);
        realTimeItemView.setOnClickListener(new BackClickListener2(this));
        // Seeds the timer with the current elapsed time so it is not blank before the next
        // TimerEvent.
        timerView.setText(AppUtils.formatElapsedTime(RecordAudioFragment.Companion.getElapsedSeconds()));
    }

    /**
     * Item 262 (delete record and transcription) is always offered. Item 263 (delete audio only)
     * is added only when the record's voice file exists. OperationListener switches on these ids.
     */
    public static void showOperationDialog(AstListFragment2 fragment, ConvertRecordEntity entity) {
        List<IconItem> itemList = new ArrayList<>();
        itemList.add(new IconItem(262, "删除录音和转写记录"));
        if (entity.voiceExists()) {
            itemList.add(new IconItem(263, "删除录音"));
        }
        ChoiceMenuDialog choiceMenuDialog = new ChoiceMenuDialog(fragment.activity, itemList);
        choiceMenuDialog.itemClickListener = new OperationListener(fragment, entity);
        choiceMenuDialog.show();
    }

    @Override
    public final BasePresenter createPresenter() {
        // The presenter casts throughout this class rely on this method creating a
        // ConvertRecordPresenter3.
        return new ConvertRecordPresenter3(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the runnable would keep reposting itself on the handler after the
        // fragment is gone.
        handler.removeCallbacks(pollRunnable);
        // The email dialog is dismissed if it is showing, then released and cleared so it is not
        // used again.
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.release();
            dialog = null;
        }
    }

    /**
     * Does nothing when no record is pending. Otherwise it shows loading and loads the record's
     * detail off the main thread through RecordDetailFunction. EntityFetchObserver and
     * SaveIdCallback carry the outcome back to the presenter under the same id.
     */
    public void uploadPendingRecord() {
        if (TextUtils.isEmpty(pendingRecordId)) return;
        showDefaultLoading();
        ConvertRecordPresenter3 recordPresenter = (ConvertRecordPresenter3) presenter;
        String recordId = pendingRecordId;
        SaveIdCallback callback = new SaveIdCallback(recordPresenter, recordId);
        EntityFetchObserver observer = new EntityFetchObserver(recordPresenter, recordId, callback);
        Observable.just("").map(new RecordDetailFunction(recordPresenter, recordId)).compose(RxSchedulers.getIoTransformer()).subscribe(observer);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions can report a partial grant here, so all storage permissions are checked
        // again before uploading.
        if (requestCode == 102 && EasyPermissions.hasPermissions(activity, BasePermissionActivity.storagePermissions)) {
            uploadPendingRecord();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a denial of request 102 can send the user on to settings, through
        // goToSettingsIfDenied.
        if (requestCode == 102) {
            goToSettingsIfDenied(this, perms);
        }
    }

    public static void showRenameDialog(AstListFragment2 fragment, ConvertRecordEntity entity) {
        RenameDialog dialog = new RenameDialog(fragment.activity, entity.getVoiceName());
        dialog.confirmListener = new RenameListener(fragment, entity);
        dialog.show();
    }

    /**
     * Item 1 is Chinese and item 2 is English. LanguageSelectListener sends "en" for id 2 and "cn"
     * for any other id.
     */
    public static void showLanguageDialog(AstListFragment2 fragment, int position, ConvertRecordEntity entity) {
        List<IconItem> itemList = new ArrayList<>();
        itemList.add(new IconItem(1, "中文"));
        itemList.add(new IconItem(2, "英文"));
        ChoiceMenuDialog choiceMenuDialog = new ChoiceMenuDialog(fragment.activity, itemList);
        choiceMenuDialog.itemClickListener = new LanguageSelectListener(fragment, entity, position);
        choiceMenuDialog.show();
    }

    @Override
    public final void dismissLoading() {
        super.dismissLoading();
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    /**
     * Updates only the first row whose appFileID equals the given non-empty appFileId and whose
     * own id is empty or equal to id. A row that was never uploaded has an empty id and so matches
     * whatever id is passed. An empty appFileId matches nothing.
     */
    public void updateVoiceName(String id, String appFileId, String voiceName) {
        if (null != adapter) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = ((ConvertRecordEntity) adapter.getData().get(i));
                if (!TextUtils.isEmpty(appFileId) && appFileId.equals(entity.getAppFileID())) {
                    if (TextUtils.isEmpty(entity.getId()) || entity.getId().equals(id)) {
                        entity.setVoiceName(voiceName);
                        adapter.notifyItemChanged(i + adapter.getHeaderCount());
                        break;
                    }
                }
            }
        }
    }

    /**
     * The toast is always shown. The row is matched by server id alone, not appFileID, and only
     * the first match is set to status 5.
     */
    public void onUploadFailed(String id, String message) {
        ToastUtil.showBottomToast("上传录音文件失败:".concat(String.valueOf(message)));
        if (null != adapter) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = ((ConvertRecordEntity) adapter.getData().get(i));
                if (!TextUtils.isEmpty(id) && id.equals(entity.getId())) {
                    entity.setVoiceStatus(5);
                    adapter.notifyItemChanged(i + adapter.getHeaderCount());
                    break;
                }
            }
        }
    }

    /**
     * Called after the audio files are deleted. It lets the first row with this appFileId rerun
     * initVoiceExists and redraw.
     */
    public void onVoiceExistChanged(String appFileId) {
        if (null != adapter) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = ((ConvertRecordEntity) adapter.getData().get(i));
                if (!TextUtils.isEmpty(appFileId) && appFileId.equals(entity.getAppFileID())) {
                    entity.initVoiceExists();
                    adapter.notifyItemChanged(i + adapter.getHeaderCount());
                    break;
                }
            }
        }
    }

    /**
     * Removes the adapter row by the same appFileId and id rule as updateVoiceName, and hides the
     * list once it is empty. It then removes the first presenter record with that appFileId,
     * without checking id, so the poll stops seeing it.
     */
    public void removeRecord(String id, String appFileId) {
        if (null != adapter) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = ((ConvertRecordEntity) adapter.getData().get(i));
                if (!TextUtils.isEmpty(appFileId) && appFileId.equals(entity.getAppFileID())) {
                    if (TextUtils.isEmpty(entity.getId()) || entity.getId().equals(id)) {
                        adapter.remove(i);
                        recyclerView.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < ((ConvertRecordPresenter3) presenter).records.size(); i++) {
            ConvertRecordEntity entity = ((ConvertRecordPresenter3) presenter).records.get(i);
            if (!TextUtils.isEmpty(appFileId) && appFileId.equals(entity.getAppFileID())) {
                ((ConvertRecordPresenter3) presenter).records.remove(i);
                return;
            }
        }
    }

    /**
     * Filtering is delegated to the presenter and skipped while no presenter exists.
     */
    public void reloadRecord(String type) {
        if (null != presenter) {
            ((ConvertRecordPresenter3) presenter).filterRecords(type);
        }
    }

    /**
     * Handles the export menu built by exportRecord, holding the record and its prebuilt plain
     * text. Items 264 to 268 come from there, and the contact and email callbacks report into
     * fragment.dialog.
     */
    private static class OperationAdapterListener implements ChoiceMenuDialog.OnItemClickListener {
        private final AstListFragment2 fragment;
        private final ConvertRecordEntity entity;
        private final String text;

        OperationAdapterListener(AstListFragment2 fragment, ConvertRecordEntity entity, String text) {
            this.fragment = fragment;
            this.entity = entity;
            this.text = text;
        }

        /**
         * Shows loading in the email dialog and searches contacts by the typed value. Results are
         * shown with that value as the search term, and errors go to showSearchError.
         */
        private void requestTranslation(String userId) {
            fragment.dialog.showLoading();
            ((ConvertRecordPresenter3) fragment.presenter).searchContacts(userId, userAndDetailList -> showResultWithList(userId, userAndDetailList), this::showMessage);
        }

        private void showListResult(List userAndDetailList) {
            fragment.dialog.showContacts(userAndDetailList);
        }

        private void showResultWithList(String contactName, List userAndDetailList) {
            fragment.dialog.showSearchResult(userAndDetailList, contactName);
        }

        private void showMessage(String message) {
            fragment.dialog.showSearchError(message);
        }

        /**
         * Sends the chosen contacts as details, with source data type 2, type 0, the record's id
         * as source and the access token as user id. The reply or error is shown in the same
         * dialog.
         */
        private void sendEmail(ConvertRecordEntity entity, List userAndDetailList) {
            ShareWithEmail shareWithEmail = new ShareWithEmail();
            shareWithEmail.setShareName(AppUtils.getTitle());
            shareWithEmail.setSourceDataType(2);
            shareWithEmail.setType(0);
            shareWithEmail.setSourceDataId(entity.getId());
            shareWithEmail.setUserId(AppUtils.getAccessToken());
            shareWithEmail.setDetails(userAndDetailList);
            ((ConvertRecordPresenter3) fragment.presenter).shareByEmail(shareWithEmail, shareWithEmailResponse -> showLoadedList(shareWithEmailResponse), this::showErrorMessage);
        }

        private void showLoadedList(List userAndDetailList) {
            fragment.dialog.showSendResult(userAndDetailList);
        }

        private void showErrorMessage(String message) {
            fragment.dialog.showSendError(message);
        }

        @Override
        public boolean onIconItemClick(IconItem item) {
            switch (item.getId()) {
                //复制文本
                case 264:
                    AppUtils.copyToClipboard(fragment.activity, text);
                    ToastUtil.showBottomToast("内容已复制到剪切板");
                    break;
                case 265:
                    //导出txt文件
                    String path = AudioUtil.writeTextFile(AppUtils.sanitizeFileName(entity.getVoiceName()), text);
                    // Shares the written text file at once through the system share sheet.
                    fragment.shareFile(path);
                    ApiUtil.updateHandleStatus(entity.getId(), "10");
                    break;
                case 266:
                    //导出word文件
                    fragment.showLoading("正在生成word文件");
                    ((ConvertRecordPresenter3) fragment.presenter).exportRecord(entity, false);
                    break;
                case 267: {
                    //发送邮件
                    FragmentActivity activity = fragment.getActivity();
                    Objects.requireNonNull(activity);
                    // Replaces fragment.dialog with a new dialog so the callbacks above reach this
                    // instance. requireNonNull fails fast if the fragment has no activity.
                    fragment.dialog = new DispatchTaskDialog(activity,
                            //搜索联系人
                            userId -> requestTranslation(userId),
                            //发送邮件
                            contactList -> sendEmail(entity, contactList));
                    fragment.dialog.show();
                    ((ConvertRecordPresenter3) fragment.presenter).loadContacts(contacts -> showListResult(contacts));
                    break;
                }
                case 268:
                    //导出word文件到App内
                    fragment.showLoading("正在生成word文件");
                    ((ConvertRecordPresenter3) fragment.presenter).exportRecord(entity, true);
                    break;
                default:
                    break;
            }
            // Runs after every case, including unknown ids, so each click also reports status "6"
            // for the record.
            ApiUtil.reportHandleStatus(entity.getId(), "6");
            return true;
        }
    }

    /**
     * Builds the plain text from the translation results and stops with a toast when it is empty.
     * Menu order: 268 only when the host package name equals one fixed value, then 267, then 266
     * only for records with a server id, then 265 and 264.
     */
    public void exportRecord(ConvertRecordEntity entity) {
        String text = TranslateTextUtils.buildPlainText(entity.getTranslateResultList());
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showBottomToast("文本为空，不可导出");
            return;
        }
        List<IconItem> itemList = new ArrayList<>();
        if (TextUtils.equals(activity.getPackageName(), "com.mobile.moanew")) {
            itemList.add(new IconItem(268, AppUtils.getShareLabel()));
        }
        itemList.add(new IconItem(267, "邮件导出"));
        if (!TextUtils.isEmpty(entity.getId()))
            itemList.add(new IconItem(266, "Word导出"));
        itemList.add(new IconItem(265, "TXT导出"));
        itemList.add(new IconItem(264, "复制文本"));
        ChoiceMenuDialog choiceMenuDialog = new ChoiceMenuDialog(activity, itemList);
        choiceMenuDialog.itemClickListener = new OperationAdapterListener(this, entity, text);
        choiceMenuDialog.show();
    }

    /**
     * Does not check that the file exists, unlike shareFileIfExists.
     */
    public void shareFile(String path) {
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(path));
        AppUtils.shareFiles(activity, files);
    }

    /**
     * Shares only when the path is non-empty and names a regular file; otherwise it shows a "file
     * does not exist" toast.
     */
    public void shareFileIfExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                ArrayList<File> files = new ArrayList<>();
                files.add(new File(path));
                AppUtils.shareFiles(activity, files);
                return;
            }
        }
        ToastUtil.showBottomToast("文件不存在");
    }

    /**
     * Finds the row by the event record's appFileID and id, using the same rule as
     * updateVoiceName. It copies the status, plus the id and target language only when they are
     * non-empty, and stamps updateTime with the current time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordAudioEvent(RecordEvent event) {
        //更新录音时间
        if (null != adapter) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = ((ConvertRecordEntity) adapter.getData().get(i));
                if (!TextUtils.isEmpty(event.record.getAppFileID()) && event.record.getAppFileID().equals(entity.getAppFileID())) {
                    if (TextUtils.isEmpty(entity.getId()) || entity.getId().equals(event.record.getId())) {
                        entity.setVoiceStatus(event.record.getVoiceStatus());
                        if (!TextUtils.isEmpty(event.record.getId())) {
                            entity.setId(event.record.getId());
                        }
                        if (!TextUtils.isEmpty(event.record.getTargeLan())) {
                            entity.setTargeLan(event.record.getTargeLanInt());
                        }
                        entity.setUpdateTime(DateUtils2.formatDefault(new Date()));
                        adapter.notifyItemChanged(i + adapter.getHeaderCount());
                        break;
                    }
                }
            }
        }
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread, unlike the other subscribers
     * here, which run on the main thread.
     */
    @Subscribe
    public void editVoiceNameEvent(NameChangedEvent event) {
        if (null != adapter) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = ((ConvertRecordEntity) adapter.getData().get(i));
                if (!TextUtils.isEmpty(event.appFileId) && event.appFileId.equals(entity.getAppFileID())) {
                    if (TextUtils.isEmpty(entity.getId()) || entity.getId().equals(event.id)) {
                        ((ConvertRecordEntity) adapter.getData().get(i)).setVoiceName(event.name);
                        adapter.notifyItemChanged(i + adapter.getHeaderCount());
                        break;
                    }
                }
            }
        }
    }

    /**
     * The event type is VoiceListAdapter, read through its record field. It applies the same
     * update as updateRecordAudioEvent but also clears the audio cache flag and leaves updateTime
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveRecordAudioEvent(VoiceListAdapter event) {
        if (null != adapter) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = ((ConvertRecordEntity) adapter.getData().get(i));
                if (!TextUtils.isEmpty(event.record.getAppFileID()) && event.record.getAppFileID().equals(entity.getAppFileID())) {
                    if (TextUtils.isEmpty(entity.getId()) || entity.getId().equals(event.record.getId())) {
                        entity.setVoiceStatus(event.record.getVoiceStatus());
                        if (!TextUtils.isEmpty(event.record.getId())) {
                            entity.setId(event.record.getId());
                        }
                        entity.setHaveAudioRecordCache(false);
                        if (!TextUtils.isEmpty(event.record.getTargeLan())) {
                            entity.setTargeLan(event.record.getTargeLanInt());
                        }

                        adapter.notifyItemChanged(i + adapter.getHeaderCount());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Mirrors the last setUserVisibleHint value, which onRecordTime reads.
     */
    public boolean visible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visible = isVisibleToUser;
    }

    public boolean timerRunning = false;

    /**
     * The timer text changes only while both timerRunning and visible are true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordTime(TimerEvent event) {
        if (timerRunning && visible) {
            timerRunning = true;
            timerView.setText(AppUtils.formatElapsedTime(event.elapsedSeconds));
        }
    }
}
