/*
 * Every callback lands in an empty body, so a subclass overrides just the events it handles; any
 * it leaves out, errors included, are dropped silently.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * A ResultCallback that ignores every event; the base of callbacks that override only some.
 */
public class SimpleResultCallback<T> implements ResultCallback<T> {
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onStart() {
    }
}
