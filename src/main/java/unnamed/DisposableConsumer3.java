/*
 * Hands every received Disposable to the presenter through addDisposable; input that is not a
 * Disposable makes the cast throw ClassCastException.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class DisposableConsumer3 implements Consumer {
    public final SpeechResultPresenter presenter;

    public DisposableConsumer3(SpeechResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o1) {
        Disposable disposable = (Disposable) o1;
        presenter.addDisposable(disposable);
    }
}
