/*
 * Casts each received object to a Disposable and passes it to the presenter's addDisposable, so
 * that subscription is tracked with the presenter's others.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DisposeConsumer implements Consumer {
    private final ImportAudioPresenter presenter;

    public DisposeConsumer(ImportAudioPresenter importAudioPresenter) {
        presenter = importAudioPresenter;
    }

    @Override
    public void accept(Object o) {
        Disposable disposable = (Disposable) o;
        presenter.addDisposable(disposable);
    }
}
