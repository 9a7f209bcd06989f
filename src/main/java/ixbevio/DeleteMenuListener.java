/*
 * Handles the row delete menu for one entity: ID 261 opens rename, 262 deletes the record and its
 * transcription, and 263 deletes only the local audio files. A record without a server ID is
 * deleted from the local store and the list at once. Otherwise a server deletion is requested and
 * DeleteCallback finishes it. Only the two delete paths report a status; rename and unknown IDs
 * return true without reporting.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;

import java.io.File;

import unnamed.ApiUtil;
import unnamed.AudioRecordStore;
import unnamed.BasePresenter;
import unnamed.ChoiceMenuDialog;
import unnamed.ConvertRecordPresenter;
import unnamed.StoragePaths;
import unnamed.ToastUtil;

/**
 * 删除菜单选项事件
 */
public final class DeleteMenuListener implements ChoiceMenuDialog.OnItemClickListener {
    private final ConvertRecordEntity entity;
    private final AstListFragment fragment;

    public DeleteMenuListener(AstListFragment fragment, ConvertRecordEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public boolean onIconItemClick(IconItem item) {
        String reportStatus = null;
        String voiceId = null;
        switch (item.getId()) {
            case 261: {
                AstListFragment.showRenameDialog(fragment, entity);
                return true;
            }
            case 262: {
                // 展示加载弹框
                fragment.showDefaultLoading();
                ConvertRecordPresenter presenter = (ConvertRecordPresenter) fragment.presenter;
                String id = entity.getId();
                String appFileID = entity.getAppFileID();
                // With no server ID there is nothing to delete remotely, so loading is closed and
                // the row is removed right away through the presenter's view.
                if (TextUtils.isEmpty(id)) {
                    // 无记录ID时直接删除本地记录
                    AudioRecordStore.deleteByFileId(appFileID);
                    // 关闭加载框
                    presenter.view.dismissLoading();
                    // 移除音频列表
                    presenter.view.removeEntity(appFileID);
                    // 弹出窗口 + 提示文本[删除成功]
                    ToastUtil.showBottomToast("删除成功");
                } else {
                    ApiUtil.deleteCacheByVoiceId(id, new ConvertRecordPresenter.DeleteCallback(presenter, appFileID));
                }
                voiceId = entity.getId();
                // 页面状态为：[删除]
                reportStatus = "5";
                break;
            }
            case 263: {
                BasePresenter proxy = (ConvertRecordPresenter) fragment.presenter;
                String appFileId = entity.getAppFileID();
                // The audio may be under either the root or the AST directory with the same app
                // file ID, so both paths are checked and deleted if they are regular files.
                File file = new File(StoragePaths.getRootDir() + appFileId);
                File audioFile = new File(StoragePaths.getAstDir() + appFileId);
                if (file.isFile()) {
                    file.delete();
                }
                if (audioFile.isFile()) {
                    audioFile.delete();
                }
                ((AstListFragment) proxy.view).markVoiceExists(appFileId);
                ToastUtil.showBottomToast("删除成功");
                voiceId = entity.getId();
                // 页面状态为：[仅删除录音]
                reportStatus = "13";
                break;
            }
            default:
                return true;
        }
        // Reached only from cases 262 and 263, which set both the ID and the status.
        ApiUtil.reportHandleStatus(voiceId, reportStatus);
        return true;
    }
}
