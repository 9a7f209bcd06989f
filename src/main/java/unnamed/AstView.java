/*
 * Callback surface that a record-list presenter drives. Results come back keyed by appFileID or by
 * server id, so the screen can find the affected row.
 */
package unnamed;

import com.evledex.asrsdk.bean.UploadFileEntity;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.SectionBean;

import java.util.List;

/**
 * View of a record list (RecordPresenter2): loading, row changes, export and dispatch results.
 */
public interface AstView extends BaseView {
    void initListener();

    void onListRefresh(List<ConvertRecordEntity> list);

    /**
     * These default delegates mean an implementer only has to write onListRefresh and
     * showMessageText.
     */
    default void showAllRecords(List<ConvertRecordEntity> list) {
        onListRefresh(list);
    }

    default void showText(String text) {
        showMessageText(text);
    }

    void showLoading2();

    void hideDefaultLoading();

    void showMessageText(String msg);

    /**
     * Rows are matched by both the server id and appFileID.
     */
    void removeItem(String id, String appFileID);

    void onAppFileDeleted(String appFileID);

    void onRenameSuccess(String voiceName, String id, String appFileID);

    void onAudioStatus(String appFileID, int status);

    void onExportMenu(ConvertRecordEntity item, String result);

    void onExportFileReady(String title, String filePath);

    void onSaveSuccess(String message, String filePath);

    void onUploadFinished(UploadFileEntity uploadFile);

    /**
     * position is the row's index in the list, passed back together with the detail bean.
     */
    void onDispatchDetail(ConvertRecordEntity item, int position, DispatchDetailBean bean, List<SectionBean> sections);

    /**
     * onVoiceStopped and onVoiceFinished report by appFileID only.
     */
    void onVoiceStopped(String appFileID);

    void onVoiceFinished(String appFileID);
}
