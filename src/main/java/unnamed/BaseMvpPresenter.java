/*
 * Abstract contract for the main page's presenter, bound to a PresenterView that is passed up to
 * BasePresenter for storage and request tracking. Subclasses implement page loading, popup
 * requests and reports, tip text, starting recognition, and loading each recognition setting.
 */
package unnamed;

import com.evledex.asrsdk.bean.PopupInfoRequest;
import com.evledex.asrsdk.bean.ast.ReportPopupRecordRequest;

/**
 * What the SDK's main page asks of its presenter.
 */
public abstract class BaseMvpPresenter extends BasePresenter<PresenterView> {

    public BaseMvpPresenter(PresenterView view) {
        super(view);
    }

    public abstract void loadMainPageInfo();

    public abstract void requestPopup(PopupInfoRequest request);

    public abstract void reportPopupRecord(ReportPopupRecordRequest request, com.evledex.asrsdk.bean.ast.PopupInfoEntity popupInfo);

    public abstract void showTipText();

    public abstract void startAsr();

    public abstract void loadTipText();

    public abstract void loadVoiceWordCount();

    public abstract void loadIntervalTime();

    public abstract void loadVoiceDuration();

    public abstract void loadStopDurationMultiplier();
}
