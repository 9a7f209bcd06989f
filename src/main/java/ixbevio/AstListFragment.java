/*
 * Shows the user's transcription records as a paged RecyclerView list that is fed by
 * ConvertRecordPresenter, with pull-to-refresh, load-more, and per-row buttons for rename, delete,
 * save and opening the result screen. filterByName rebuilds the shown rows from the presenter's
 * records. While a live recording is in progress, it also pins a header view for that recording at
 * the top. headerCount records whether that header exists, so every row notification adds it as an
 * offset. EventBus subscribers keep the live timer, server record IDs and names in step with
 * changes reported elsewhere. Export offers clipboard, TXT, Word and email; the email path keeps a
 * DispatchTaskDialog in shareDialog, which onDestroy dismisses and releases.
 */
package ixbevio;

import android.content.Context;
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
import com.evledex.asrsdk.ui.AstResultActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;
import com.zlw.main.recorderlib.RecordManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AppUtils;
import unnamed.ApiUtil;
import unnamed.BasePresenter;
import unnamed.ChoiceMenuDialog;
import unnamed.ConvertEvent;
import unnamed.ConvertRecordPresenter;
import unnamed.DispatchTaskDialog;
import unnamed.NameChangedEvent;
import unnamed.PermissionDialog2;
import unnamed.PermissionRequester;
import unnamed.PrefsUtils;
import unnamed.RecordProgressEvent;
import unnamed.RenameDialog;
import unnamed.RxSchedulers;
import unnamed.TextFileUtils;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements EasyPermissions callbacks so that a storage grant for request code 102 can resume
 * saveRecord with the entity stored in pendingEntity.
 */
public final class AstListFragment extends BaseMvpFragment implements EasyPermissions.PermissionCallbacks {

    // 标题名称
    public TextView nameView;
    // 搜索关键字
    public String searchKeyword;
    // 录音创建时间
    public TextView timeView;
    // 顶部Header数量
    public int headerCount = 0;
    // 实时时间（文字计时）
    public TextView timerView;
    // 提示文本
    public TextView tipView;

    // 音频列表分页适配器
    public AstRecordAdapter adapter;
    // 缓存音频对象
    public ConvertRecordEntity pendingEntity;
    // 是否显示实时录音Header
    public boolean hasLiveItem = false;
    // 实时录音Header视图
    public View liveItemView;
    // 转发界面实例
    public DispatchTaskDialog shareDialog;
    // 正在实时录音的音频数据
    public ConvertRecordEntity currentEntity;
    // 音频列表
    public RecyclerView recyclerView;
    // 下拉刷新布局
    public SwipeRefreshLayout refreshLayout;
    // Fragment是否对用户可见
    public boolean userVisible = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ast_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ConvertRecordPresenter(this);
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        tipView = contentView.findViewById(R.id.tv_tip);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void initData() {
        adapter = new AstRecordAdapter();
        adapter.isEditMode = true;

        recyclerView.setAdapter(adapter);
        // Vertical scrolling is refused while the adapter reports an open popup, so the list
        // cannot move under it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically() && !adapter.isPopupShowing();
            }
        });
        adapter.attachTo(recyclerView);

        // Load-more asks the adapter for the next page only when the presenter's page control says
        // one exists; otherwise the callback does nothing.
        adapter.setOnLoadMoreListener(() -> {
            if (((ConvertRecordPresenter) presenter).pageControl.hasNext) {
                adapter.loadMore();
            }
        }, recyclerView);

        // Dispatches by the clicked child's view ID: rename opens the rename dialog, the delete
        // button opens the delete menu, tv_next saves the record once storage permission is held,
        // and the row or name opens the result screen with index 0.
        adapter.onItemChildClickListener = (parent, view, position) -> {
            ConvertRecordEntity entity = (ConvertRecordEntity) adapter.getItem(position);
            int id = view.getId();
            if (id == R.id.bt_rename) {
                showRenameDialog(this, entity);
            } else if (id == R.id.bt_delete) {
                showItemMenu(this, entity);
            } else if (id == R.id.tv_next) {
                pendingEntity = entity;
                if (EasyPermissions.hasPermissions(activity, BasePermissionActivity.storagePermissions)) {
                    saveRecord();
                } else {
                    PermissionDialog2 dialog = new PermissionDialog2(activity);
                    dialog.withTitleAndContent("你说我记需要访问您的麦克风权限和SD卡读写权限", "权限开启后将用于你说我记的录音功能以及保存录音文件");
                    dialog.clickListener = new unnamed.CommonDialog.DialogClickListener() { @Override public boolean onConfirm() {
                        // Request code 102 must match the checks in onPermissionsGranted and
                        // onPermissionsDenied, or the grant would not resume saveRecord.
                        PermissionRequester.request(AstListFragment.this, 102, BasePermissionActivity.storagePermissions);
                        return true;
                    }};
                    dialog.show();
                }
            } else if (id == R.id.bt_item || id == R.id.tv_name) {
                AppGotoUtil.gotoAstResultActivity(activity, entity, 0);
            }
        };

        // Pull-to-refresh reloads the records; the spinner is stopped in dismissLoading.
        refreshLayout.setOnRefreshListener(() -> ((ConvertRecordPresenter) presenter).refresh(true));
        // 加载音频列表分页数据
        ((ConvertRecordPresenter) presenter).refresh(false);

        // The live header reuses the row layout, with the duration and action buttons hidden and
        // the real-time block shown. Its timer, name and time views are kept in fields so
        // filterByName and onRecordTime can fill them later.
        liveItemView = View.inflate(activity, R.layout.item_ast, null);
        liveItemView.findViewById(R.id.tv_duration).setVisibility(View.GONE);
        liveItemView.findViewById(R.id.tv_duration).setVisibility(View.GONE);
        liveItemView.findViewById(R.id.bt_delete).setVisibility(View.GONE);
        liveItemView.findViewById(R.id.bt_rename).setVisibility(View.GONE);
        liveItemView.findViewById(R.id.tv_next).setVisibility(View.GONE);
        liveItemView.findViewById(R.id.llRealTime).setVisibility(View.VISIBLE);

        timerView = liveItemView.findViewById(R.id.tvTimer);
        nameView = liveItemView.findViewById(R.id.tv_name);
        timeView = liveItemView.findViewById(R.id.tv_time);

        // Starts the timer from the bytes recorded so far, so the header is not blank before the
        // first progress event.
        timerView.setText(formatElapsedTime(RealtimeTranscriptionFragment.recordedBytes));
        // Tapping the live header posts a page switch and goes back to the recording screen
        // through BackClickListener.
        liveItemView.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Guarded because refreshLayout is assigned only in initView.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 检查权限申请结果
     *
     * @param requestCode  申请表索引
     * @param grantedPerms 授权通过权限
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPerms) {
        if (requestCode == 102) {
            // Re-checks the whole storage permission set, because this callback can report only
            // part of the requested permissions.
            if (EasyPermissions.hasPermissions(activity, BasePermissionActivity.storagePermissions)) {
                saveRecord();
            }
        }
    }

    /**
     * 检查拒绝授权的权限申请结果
     *
     * @param requestCode 申请表索引
     * @param deniedPerms 被拒绝的权限
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPerms) {
        if (requestCode == 102) {
            goToSettingsIfDenied(this, deniedPerms);
        }
    }

    /**
     * 监听实时录音时间
     *
     * @param event 实时录音时间事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordTime(RecordProgressEvent event) {
        // Skips the update when no header is shown or the page is hidden; the event carries a byte
        // count that formatElapsedTime turns into time text.
        if (hasLiveItem && userVisible) {
            timerView.setText(formatElapsedTime(event.durationBytes));
        }
    }

    /**
     * 监听录音保存成功
     *
     * @param event 录音保存
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveLiveEvent(ConvertEvent event) {
        if (adapter != null) {
            // Copies the server record ID onto every row with the saved app file ID. The loop does
            // not stop at the first match, and no row is redrawn.
            for (ConvertRecordEntity entity : (List<ConvertRecordEntity>) adapter.getData()) {
                if (event.appFileId.equals(entity.getAppFileID())) {
                    entity.setId(event.recordId);
                }
            }
        }
    }

    /**
     * 监听录音重命名成功
     *
     * @param event 录音重命名
     */
    @Subscribe
    public void editVoiceNameEvent(NameChangedEvent event) {
        updateVoiceName(event.appFileId, event.name);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calls super first, then keeps the flag used by onRecordTime.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed if open, then released and cleared, so it does not outlive the
        // fragment.
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog.release();
            shareDialog = null;
        }
    }

    /**
     * 更新录音列表文件名
     *
     * @param appFileId 音频文件名
     * @param name      修改的的文件名
     */
    public void updateVoiceName(String appFileId, String name) {
        // 更新录音列表文件名
        if (adapter != null) {
            // Only the first row whose app file ID matches is renamed; an empty ID never matches.
            // For example, with the live header shown (headerCount 1), data index 2 is redrawn at
            // adapter position 3.
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = (ConvertRecordEntity) adapter.getData().get(i);
                if (!TextUtils.isEmpty(appFileId) && appFileId.equals(entity.getAppFileID())) {
                    entity.setVoiceName(name);
                    adapter.notifyItemChanged(i + headerCount);
                    return;
                }
            }
        }
    }

    /**
     * 判断Fragment与容器是否在可见状态
     *
     * @param msg 展示内容
     */
    public void showToastIfVisible(String msg) {
        // The toast needs the visible hint; when the host is a BaseCommonActivity, that activity
        // must also be resumed. Other hosts rely on the hint alone.
        boolean resumed = getUserVisibleHint();
        if (resumed && getActivity() instanceof BaseCommonActivity) {
            resumed = ((BaseCommonActivity) getActivity()).isResumed();
        }
        if (resumed) {
            ToastUtil.showBottomToast(msg);
        }
    }

    /**
     * 按名称过滤录音列表
     *
     * @param text 查询文件名字符
     */
    public void filterByName(String text) {
        // The keyword is stored before the readiness check, so it is kept even when the presenter
        // or adapter is not yet available.
        searchKeyword = text;
        if (presenter == null || adapter == null) {
            return;
        }
        List<ConvertRecordEntity> items;
        // A non-empty keyword keeps rows whose name contains it as a case-sensitive substring and
        // drops rows with empty names. An empty keyword uses the presenter's records list itself
        // rather than a copy.
        if (!TextUtils.isEmpty(text)) {
            items = new ArrayList<>();
            for (ConvertRecordEntity entity : ((ConvertRecordPresenter) presenter).records) {
                if (!TextUtils.isEmpty(entity.getVoiceName())) {
                    if (entity.getVoiceName().contains(text)) {
                        items.add(entity);
                    }
                }
            }
        } else {
            items = ((ConvertRecordPresenter) presenter).records;
        }

        // Live header handling runs only while a recording's app file ID is set; otherwise
        // headerCount and hasLiveItem keep their previous values.
        if (RealtimeTranscriptionFragment.currentAppFileId != null) {
            if (currentEntity == null) {
                for (ConvertRecordEntity entity : items) {
                    // 查找正在实时录音的音频
                    if (entity.getAppFileID().equals(RealtimeTranscriptionFragment.currentAppFileId)) {
                        currentEntity = entity;
                        break;
                    }
                }
            }

            // The header is removed first and added again only when the live record passes the
            // keyword, so it is never added twice.
            adapter.removeHeaderView();
            // 将实时录音置于列表顶部
            if (currentEntity != null && (TextUtils.isEmpty(text) || currentEntity.getVoiceName().contains(text))) {
                adapter.addHeaderView(liveItemView);

                ConvertRecordEntity entity = currentEntity;
                timeView.setText(entity.getCreateTime());
                nameView.setText(entity.getVoiceName());
                timerView.setText(formatElapsedTime(RealtimeTranscriptionFragment.recordedBytes));

                hasLiveItem = true;
                headerCount = 1;

                // The live record is taken out of the rows so it appears only as the header. If it
                // is not found, remove(null) finds nothing to remove unless the list holds a null.
                ConvertRecordEntity deleteEntity = null;
                for (ConvertRecordEntity entity1 : items) {
                    if (entity1.getAppFileID().equals(currentEntity.getAppFileID())) {
                        deleteEntity = entity1;
                        break;
                    }
                }
                items.remove(deleteEntity);
            } else {
                headerCount = 0;
                hasLiveItem = false;
            }
        }

        adapter.setItems(items);
        // The list is hidden only when there are no rows and no header.
        recyclerView.setVisibility(adapter.getData().isEmpty() && (headerCount == 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * 导出文本
     *
     * @param record 缓存音频对象
     * @param text   转写结果
     */
    public void onExportRequested(ConvertRecordEntity record, String text) {
        showExportDialog(record, text);
    }

    /**
     * 分享文件
     *
     * @param path 文件路径
     */
    public void shareFile(String path) {
        // Shares only a path that names an existing regular file; an empty path or a missing file
        // gives the "file not found" toast.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(path));
            AppUtils.shareFiles(activity, files);
            return;
        }
        ToastUtil.showBottomToast("文件不存在");
    }

    /**
     * 弹出导出菜单
     *
     * @param record 音频对象
     * @param text   转写结果
     */
    public void showExportDialog(ConvertRecordEntity record, String text) {
        // Empty text is refused before any menu is built. The share item is added only when the
        // host package name equals one fixed value. Word export is added only when the record has
        // a server ID. Email, TXT and copy are always offered.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showBottomToast("文本为空，不可导出");
            return;
        }
        List<IconItem> items = new ArrayList<>();
        if (TextUtils.equals(activity.getPackageName(), "com.mobile.moanew")) {
            items.add(new IconItem(268, AppUtils.getShareLabel()));
        }
        items.add(new IconItem(267, "邮件导出"));
        if (!TextUtils.isEmpty(record.getId())) {
            items.add(new IconItem(266, "Word导出"));
        }
        items.add(new IconItem(265, "TXT导出"));
        items.add(new IconItem(264, "复制文本"));
        ChoiceMenuDialog choiceMenuDialog = new ChoiceMenuDialog(activity, items);
        // Besides the menu handler, this listener holds the email dialog's search and send
        // callbacks; each one writes its result or error into shareDialog.
        choiceMenuDialog.itemClickListener = new ChoiceMenuDialog.OnItemClickListener() {
            // 以邮件方式分享转写记录
            private void sendEmail(ConvertRecordEntity entity, List recipients) {
                ShareWithEmail email = new ShareWithEmail();
                email.setShareName(AppUtils.getTitle());
                email.setSourceDataType(1);
                // Key is the prefix followed by the app file id, as the result screen stores it. A
                // stored true gives type 0; a missing or false value gives type 1.
                boolean flag = (Boolean) PrefsUtils.get(String.format("%s%s", AstResultActivity.wordFilterPrefix, entity.getAppFileID()), Boolean.FALSE);
                email.setType(flag ? 0 : 1);
                email.setSourceDataId(entity.getId());
                email.setUserId(AppUtils.getUserToken());
                email.setDetails(recipients);
                ((ConvertRecordPresenter) presenter).shareByEmail(email, this::handleSendResult, this::handleSendError);
            }

            private void handleSendError(String msg) {
                shareDialog.showSendError(msg);
            }

            private void handleSearchResult(String keyword, List result) {
                shareDialog.showSearchResult(result, keyword);
            }

            private void handleContacts(List contacts) {
                shareDialog.showContacts(contacts);
            }

            private void search(String keyword) {
                // Shows loading in the dialog, then searches contacts; the keyword is passed along
                // with the result so the dialog can show which search produced it.
                shareDialog.showLoading();
                ((ConvertRecordPresenter) presenter).searchContacts(keyword, result -> handleSearchResult(keyword, result), this::handleSearchError);
            }

            private void handleSendResult(List result) {
                shareDialog.showSendResult(result);
            }

            private void handleSearchError(String msg) {
                shareDialog.showSearchError(msg);
            }

            @Override
            public boolean onIconItemClick(IconItem item) {
                // Handles the menu item IDs built above.
                switch (item.getId()) {
                    case 264:
                        AppUtils.copyToClipboard(activity, text);
                        ToastUtil.showBottomToast("内容已复制到剪切板");
                        break;
                    case 265: {
                        // Writes the text to a file named after the sanitized voice name, then
                        // shares the returned path; shareFile reports a missing file.
                        String path = TextFileUtils.write(AppUtils.sanitizeFileName(record.getVoiceName()), text);
                        record.getId();
                        shareFile(path);
                        break;
                    }
                    case 266:
                        // Word export with false comes from item 266; item 268 calls the same
                        // export with true.
                        showLoading("正在生成word文件");
                        ((ConvertRecordPresenter) presenter).exportWord(record, false);
                        break;
                    case 267: {
                        // Requires an attached activity; otherwise requireNonNull throws. The
                        // dialog is stored in shareDialog so the search and send callbacks and
                        // onDestroy can reach it.
                        FragmentActivity fragmentActivity = getActivity();
                        Objects.requireNonNull(fragmentActivity);
                        Context context = fragmentActivity;
                        DispatchTaskDialog.SearchListener searchListener = keyword -> search(keyword);
                        DispatchTaskDialog.SendListener sendListener = recipients -> sendEmail(record, recipients);
                        shareDialog = new DispatchTaskDialog(context, searchListener, sendListener);
                        shareDialog.show();
                        ConvertRecordPresenter convertPresenter = (ConvertRecordPresenter) presenter;
                        BasePresenter.SuccessCallback<List<com.evledex.asrsdk.bean.ContactUserEntity>> contactsCallback = contacts -> handleContacts(contacts);
                        BasePresenter.ErrorCallback errorCallback = ToastUtil::showBottomToast;
                        // The contact list is loaded after the dialog is shown and is delivered to
                        // it through handleContacts.
                        convertPresenter.loadContacts(contactsCallback);
                        break;
                    }
                    case 268:
                        showLoading("正在生成word文件");
                        ((ConvertRecordPresenter) presenter).exportWord(record, true);
                        break;
                    default:
                        break;
                }
                // Every choice, including an unknown ID, reports status "6" for the record before
                // the menu handler returns true.
                ApiUtil.reportHandleStatus(record.getId(), "6");
                return true;
            }
        };
        choiceMenuDialog.show();
    }

    /**
     * 处理缓存的音频对象
     */
    public void saveRecord() {
        // Does nothing without a pending entity. A record with no server ID goes through
        // ResultVoiceMapper and TextResultObserver, otherwise through FetchRecordFunction and
        // VoiceResultObserver. In both cases the mapping starts from a dummy "" emission and runs
        // on the IO transformer.
        if (pendingEntity == null) {
            return;
        }
        showDefaultLoading();
        ConvertRecordPresenter presenter = (ConvertRecordPresenter) this.presenter;
        ConvertRecordEntity entity = pendingEntity;
        if (TextUtils.isEmpty(entity.getId())) {
            unnamed.TextResultObserver observer = new unnamed.TextResultObserver(presenter, entity);
            Observable.just("").map(new unnamed.ResultVoiceMapper(presenter, entity)).compose(RxSchedulers.getIoTransformer()).subscribe(observer);
        } else {
            unnamed.VoiceTextCallback callback = new unnamed.VoiceTextCallback(presenter, entity);
            unnamed.VoiceResultObserver observer = new unnamed.VoiceResultObserver(presenter, entity, callback);
            Observable.just("").map(new unnamed.FetchRecordFunction(presenter, entity)).compose(RxSchedulers.getIoTransformer()).subscribe(observer);
        }

    }

    /**
     * 标记录音存在
     *
     * @param appFileId 标记录音文件名
     */
    public void markVoiceExists(String appFileId) {
        // Works like updateVoiceName: the first row with the same non-empty app file ID is
        // refreshed at its header-adjusted position.
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = (ConvertRecordEntity) adapter.getData().get(i);
                if (!TextUtils.isEmpty(appFileId) && appFileId.equals(entity.getAppFileID())) {
                    entity.initVoiceExists();
                    adapter.notifyItemChanged(i + headerCount);
                    return;
                }
            }
        }

    }

    /**
     * 移除实体
     *
     * @param appFileId 移除音频文件名
     */
    public void removeEntity(String appFileId) {
        // Removes the first matching row from the adapter, then hides the list when no rows
        // remain.
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = (ConvertRecordEntity) adapter.getData().get(i);
                if (!TextUtils.isEmpty(appFileId) && appFileId.equals(entity.getAppFileID())) {
                    adapter.remove2(i);
                    break;
                }
            }
            recyclerView.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Also removes the first match from the presenter's records, so a later filterByName,
        // which rebuilds from that list, does not bring the row back.
        for (int i1 = 0; i1 < ((ConvertRecordPresenter) presenter).records.size(); i1++) {
            ConvertRecordEntity entity = ((ConvertRecordPresenter) presenter).records.get(i1);
            if (!TextUtils.isEmpty(appFileId) && appFileId.equals(entity.getAppFileID())) {
                ((ConvertRecordPresenter) presenter).records.remove(i1);
                return;
            }
        }
    }

    /**
     * 格式化录音时长
     *
     * @param playTime 录音数据长度
     * @return String 格式化后的录音时长
     */
    public static String formatElapsedTime(long playTime) {
        // Converts bytes to milliseconds by dividing by bytes per millisecond, then to whole
        // seconds. For example, at 32 bytes per millisecond, 320000 bytes gives 10000 ms and then
        // 10 s. Integer division truncates, and a zero rate throws ArithmeticException.
        long dataLength4Millisecond = RecordManager.getInstance().getDataLength4Millisecond();
        long l = playTime / (dataLength4Millisecond) / 1000;
        return AppUtils.formatElapsedTime(l);
    }

    /**
     * 修改音频文件名
     *
     * @param fragment 音频列表
     * @param entity   当前修改的音频对象
     */
    public static void showRenameDialog(AstListFragment fragment, ConvertRecordEntity entity) {
        // The dialog opens with the current name filled in; RenameInputListener checks the new
        // name and applies it.
        RenameDialog renameDialog = new RenameDialog(fragment.activity, entity.getVoiceName());
        renameDialog.confirmListener = new RenameInputListener(fragment, entity);
        renameDialog.show();
    }

    /**
     * 点击弹出录音记录删除对话框
     *
     * @param fragment 音频列表
     * @param entity   选中的音频对象
     */
    public static void showItemMenu(AstListFragment fragment, ConvertRecordEntity entity) {
        // Always offers deleting the record with its transcription (262); deleting only the audio
        // (263) is added only when the entity reports its audio exists. DeleteMenuListener handles
        // the choice.
        List<IconItem> items = new ArrayList<>();
        items.add(new IconItem(262, "删除录音和转写记录"));
        if (entity.voiceExists()) {
            items.add(new IconItem(263, "删除录音"));
        }
        ChoiceMenuDialog choiceMenuDialog = new ChoiceMenuDialog(fragment.activity, items);
        choiceMenuDialog.itemClickListener = new DeleteMenuListener(fragment, entity);

        choiceMenuDialog.show();
    }

}
