/*
 * Declares the display callbacks, on top of BaseView, through which another object drives a
 * screen: loading, progress and dialog indicators, start, stop and cancel states, partial and
 * final text, status and error messages, volume data and a converted record result.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

public interface AsrView extends BaseView {
    void dismissDialog();

    void hideLoading();

    void showCancel();

    void showEmpty();

    void showError(String message);

    void showLoading();

    void showProgress(int progress);

    void showRecord(String title, String subtitle, String detail);

    void showResult(ConvertRecordEntity convertRecordEntity);

    void showStart();

    void showState(VolumeData volumeData);

    void showStatus(String status);

    void showStop();

    void showText(String text);

    void showPartial(String text);

    void showProgressDialog();

    void hideProgress();
}
