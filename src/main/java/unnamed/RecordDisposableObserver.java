/*
 * Receives VolumeData on the main thread from RecordPresenter.loadTranscript and shows it through
 * the presenter's view; errors are only printed.
 */
package unnamed;

import io.reactivex.observers.DisposableObserver;

/**
 * 接收解析好的波形数据并交给视图显示。
 */
public final class RecordDisposableObserver extends DisposableObserver<Object> {

    private final RecordPresenter presenter;

    public RecordDisposableObserver(RecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Object o) {
        presenter.view.showState((VolumeData) o);
    }
}
