/*
 * Passes each Disposable it receives to the presenter's addDisposable; the input must be a
 * Disposable or the cast throws ClassCastException.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DisposableConsumer2 implements Consumer {
    public final SpeechResultPresenter presenter;

    public DisposableConsumer2(SpeechResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        Disposable disposable = (Disposable) o;
        presenter.addDisposable(disposable);
    }
}
