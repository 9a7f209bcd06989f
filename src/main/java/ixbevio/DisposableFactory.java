package ixbevio;

import io.reactivex.disposables.CompositeDisposable;

import unnamed.Function0;
import unnamed.Lambda;

/**
 * Singleton supplier for the lazily created CompositeDisposable that holds sync subscriptions.
 */
public final class DisposableFactory extends Lambda implements Function0<CompositeDisposable> {
    public static final DisposableFactory INSTANCE = new DisposableFactory();

    public DisposableFactory() {
        super(0);
    }

    @Override
    public final CompositeDisposable invoke() {
        return new CompositeDisposable();
    }
}
