/*
 * Callback for an asynchronous RxJava result: start, subscription, each item, completion, or an
 * error given as a message string.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface ResultCallback<T> {
    void onSubscribe(Disposable disposable);

    void onComplete();

    void onError(String str);

    void onNext(T t);

    void onStart();
}
