package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;

import java.io.File;

import unnamed.ApiUtil;
import unnamed.AudioRecordStore;
import unnamed.BasePresenter;
import unnamed.ChoiceMenuDialog;
import unnamed.CommonDialog;
import unnamed.ConvertRecordPresenter3;
import unnamed.DeleteCallback2;
import unnamed.StoragePaths;
import unnamed.ToastUtil;
import unnamed.TipDialog2;

/**
 * Each delete choice only opens a confirmation; the deletion itself runs in onConfirm.
 */
public final class OperationListener implements ChoiceMenuDialog.OnItemClickListener {
    private final AstListFragment2 fragment;
    private final ConvertRecordEntity entity;

    public OperationListener(AstListFragment2 fragment, ConvertRecordEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public boolean onIconItemClick(IconItem item) {
        TipDialog2 dialog;
        switch (item.getId()) {
            case 261:
                AstListFragment2.showRenameDialog(fragment, entity);
                return true;
            case 262:
                dialog = new TipDialog2(fragment.activity);
                dialog.withTitleAndContent("提示", "即将删除记录（包括音频），确定吗？");
                dialog.clickListener = new CommonDialog.DialogClickListener() {
                    @Override
                    public boolean onConfirm() {
                        // Status "9" is reported first, with an empty id for local-only records.
                        // For those, the row is removed and loading cleared right away; otherwise
                        // DeleteCallback finishes after the server delete.
                        fragment.showDefaultLoading();
                        ApiUtil.updateHandleStatus(entity.getId(), "9");
                        ConvertRecordPresenter3 recordPresenter = (ConvertRecordPresenter3) fragment.presenter;
                        String id = entity.getId();
                        String appFileID = entity.getAppFileID();
                        //没有上传过的记录只删除本地数据
                        if (TextUtils.isEmpty(id)) {
                            AudioRecordStore.deleteByAppFileId(appFileID);
                            recordPresenter.view.dismissLoading();
                            recordPresenter.view.removeRecord(id, appFileID);
                            ToastUtil.showBottomToast("删除成功");
                        } else {
                            ApiUtil.deleteRecordCache(id, new DeleteCallback2(recordPresenter, id, appFileID));
                        }
                        return true;
                    }
                };
                break;
            case 263:
                dialog = new TipDialog2(fragment.activity);
                dialog.withTitleAndContent("提示", "删除音频将导致无法播放录音，确定吗？");
                dialog.clickListener = new CommonDialog.DialogClickListener() {
                    @Override
                    public boolean onConfirm() {
                        ApiUtil.updateHandleStatus(entity.getId(), "11");
                        BasePresenter basePresenter = (ConvertRecordPresenter3) fragment.presenter;
                        String appFileID = entity.getAppFileID();
                        // Each directory string is joined straight to appFileID with no separator
                        // added.
                        File voiceFile = new File(StoragePaths.getVoiceDir() + appFileID);
                        File cacheFile = new File(StoragePaths.getVoiceCacheDir() + appFileID);
                        // Only regular files are deleted. Missing files are skipped, and the row
                        // refresh and success toast happen whatever the delete calls return.
                        if (voiceFile.isFile()) {
                            voiceFile.delete();
                        }
                        if (cacheFile.isFile()) {
                            cacheFile.delete();
                        }
                        ((AstListFragment2) basePresenter.view).onVoiceExistChanged(appFileID);
                        ToastUtil.showBottomToast("删除成功");
                        return true;
                    }
                };
                break;
            // Unknown ids show no dialog.
            default:
                return true;
        }
        // Reached only from 262 and 263, which both assign dialog.
        dialog.show();
        return true;
    }
}
