/*
 * Callbacks the main-page presenter drives. It hands over recent and ongoing record lists, reports
 * errors and the end of loading or refresh, gives translation outcomes for a batch of records, and
 * shows, reports or hides popups and tips.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.PopupInfoEntity;

import java.util.List;

/** View of the SDK's main page (AstMainPresenter). */
public interface PresenterView {
    void showRecentRecords(List<ConvertRecordEntity> records);

    void showGoingRecords(List<ConvertRecordEntity> records);

    void showError(String message);

    void dismissLoading();

    void finishRefresh();

    void onTranslateComplete(List<? extends ConvertRecordEntity> records);

    void onTranslateFail(List<? extends ConvertRecordEntity> records);

    void showPopup(PopupInfoEntity popupInfo, String event);

    void onPopupReported(PopupInfoEntity popupInfo, String event);

    void showTip(String text, boolean closable);

    void hideTip();
}
