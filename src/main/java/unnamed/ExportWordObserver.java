/*
 * Reports a finished Word export. The subscription is registered with the presenter so it is
 * disposed along with it. Success closes the loading indicator and opens a file dialog for the
 * Word path of the entity given at construction; the emitted value itself is ignored. Errors close
 * the indicator and toast the message.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.ui.AstResultActivity;

import io.reactivex.disposables.Disposable;

// Reports the result of the Word export
public final class ExportWordObserver extends BaseObserver<Object> {
    public final ResultPresenter presenter;
    public final ConvertRecordEntity entity;

    public ExportWordObserver(ResultPresenter presenter, ConvertRecordEntity convertEntity) {
        this.presenter = presenter;
        this.entity = convertEntity;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public final void onNext(Object obj) {
        ((AstResultActivity) presenter.activity).dismissLoadingIfAttached();
        ((AstResultActivity) presenter.activity).showFileDialog("导出WORD文件", entity.getWordFilePath());
    }

    @Override
    public final void onError(String errorMsg) {
        ((AstResultActivity) presenter.activity).dismissLoadingIfAttached();
        ToastUtil.showBottomToast(errorMsg);
    }
}
