/*
 * Receives a ResultVoice, builds a full text and a filtered text from its sorted segments, and
 * passes one of them to the fragment's export request according to the per-file word-filter
 * preference.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity;

import java.util.Collections;

public final class TextResultObserver extends ErrorHandlingObserver {

    public final ConvertRecordEntity entity;
    public final ConvertRecordPresenter presenter;

    public TextResultObserver(ConvertRecordPresenter presenterView, ConvertRecordEntity entity) {
        this.entity = entity;
        this.presenter = presenterView;
    }

    @Override
    public final void handleError(Throwable throwable) {
        presenter.view.dismissLoading();
        ToastUtil.showBottomToast("获取文本失败");
    }

    @Override
    public final void onNext(Object obj) {
        ResultVoice voice = (ResultVoice) obj;
        presenter.view.dismissLoading();
        final StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // Sorts the segment list in place by its natural order before the texts are joined.
        Collections.sort(voice.getResultDtoList());
        for (ResultVoice.ResultDtoListBean next : voice.getResultDtoList()) {
            sb.append(next.getContent());
            // A "g" segment adds a line break and full-width indent to both texts; an "s" segment
            // is left out of the filtered text only.
            if ("g".equals(next.getWp())) {
                sb.append("\r\n　　");
                sb2.append("\r\n　　");
            }
            if (!"s".equals(next.getWp())) {
                sb2.append(next.getContent());
            }
        }
        boolean temp = (Boolean) PrefsUtils.get(String.format("%s%s",
                AstResultActivity.wordFilterPrefix, this.entity.getAppFileID()), Boolean.FALSE);
        // The flag defaults to false, so the full text is exported unless the word filter is on
        // for this file.
        if (temp) {
            presenter.view.onExportRequested(this.entity, sb2.toString());
        } else {
            presenter.view.onExportRequested(this.entity, sb.toString());
        }
    }
}
