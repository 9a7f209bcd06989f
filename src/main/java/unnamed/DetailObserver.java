/*
 * Takes an emitted ResultVoice, closes the activity's loading indicator and hands the data to
 * ResultPresenter.startParsing. On failure it closes the indicator and shows a bottom toast
 * instead, so no parse starts.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity;

// View details callback
public final class DetailObserver extends BaseObserver {
    public final ResultPresenter presenter;

    public DetailObserver(ResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object obj) {
        ResultVoice data = (ResultVoice) obj;
        ((AstResultActivity) presenter.activity).dismissLoadingIfAttached();
        ResultPresenter.startParsing(presenter, data);
    }

    @Override
    public final void onFailure(String message) {
        ((AstResultActivity) presenter.activity).dismissLoadingIfAttached();
        ToastUtil.showBottomToast("读取详情失败");
    }
}
