/*
 * Kotlin zero-argument function that returns a new CompositeDisposable on each invoke;
 * UploadStatusView wraps the shared INSTANCE in a lazy delegate to hold its syncRecord
 * subscriptions.
 */
package ixbevio;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DisposableFactory extends Lambda<CompositeDisposable> implements Function0<CompositeDisposable> {
    public static final DisposableFactory INSTANCE = new DisposableFactory();

    public DisposableFactory() {
        super(0);
    }

    @Override
    public final CompositeDisposable invoke() {
        return new CompositeDisposable();
    }
}
