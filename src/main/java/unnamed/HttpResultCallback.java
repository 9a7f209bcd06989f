/*
 * Default methods forward ResultCallback's onSubscribe and onComplete to onSubscribed and
 * onFinish, so implementers write only the renamed pair.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * ResultCallback whose subscription and end are named onSubscribed and onFinish.
 */
public interface HttpResultCallback<T> extends ResultCallback<T> {
    void onSubscribed(Disposable disposable);

    void onFinish();

    @Override
    default void onSubscribe(Disposable disposable) {
        onSubscribed(disposable);
    }

    @Override
    default void onComplete() {
        onFinish();
    }
}
