/*
 * Server-side twin of TextResultObserver: it receives a fetched ResultVoice, joins its sorted
 * segments into full and filtered texts, and hands the one chosen by the word-filter preference to
 * the fragment's export request.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity;

import io.reactivex.disposables.Disposable;

import java.util.Collections;

public final class VoiceTextCallback extends BaseObserver {

    public final ConvertRecordEntity entity;
    public final ConvertRecordPresenter presenter;

    public VoiceTextCallback(ConvertRecordPresenter presenterView, ConvertRecordEntity entity) {
        this.entity = entity;
        this.presenter = presenterView;
    }

    @Override
    public final void onDisposableReady(Disposable disposable) {
        presenter.addDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object obj) {
        ResultVoice response = (ResultVoice) obj;
        presenter.view.dismissLoading();
        final StringBuilder reading = new StringBuilder();
        StringBuilder edit = new StringBuilder();
        // Sorting in place by natural order fixes the segment order before joining.
        Collections.sort(response.getResultDtoList());
        for (ResultVoice.ResultDtoListBean s : response.getResultDtoList()) {
            reading.append(s.getContent());
            // A "g" segment adds a line break and full-width indent to both texts; an "s" segment
            // appears only in the full text.
            if ("g".equals(s.getWp())) {
                reading.append("\r\n　　");
                edit.append("\r\n　　");
            }
            if (!"s".equals(s.getWp())) {
                edit.append(s.getContent());
            }
        }
        boolean state = (Boolean) PrefsUtils.get(String.format("%s%s", AstResultActivity.wordFilterPrefix,
                this.entity.getAppFileID()), Boolean.FALSE);
        // The preference defaults to false, which selects the full text.
        if (state) {
            presenter.view.onExportRequested(this.entity, edit.toString());
        } else {
            presenter.view.onExportRequested(this.entity, reading.toString());
        }
    }

    @Override
    public final void onFailure(String message) {
        ToastUtil.showBottomToast(message);
        presenter.view.dismissLoading();
    }
}
