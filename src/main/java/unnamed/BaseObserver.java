/*
 * Works in one of two modes, chosen at construction. With no callback, each Rx event runs through
 * a chain of overridable hooks, each calling the next. So a subclass overrides only the last hook,
 * such as onSuccess or onFailure, unless it wants to cut the chain short. With a callback, every
 * event is forwarded to a CallbackObserver and none of the hooks run.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Callback of an SDK request with named hooks: subscription (onSubscribed, onDisposableReady),
 * result (onResult, onSuccess), failure (onFailure) and end (onDone, onFinish). Built with a
 * ResultCallback it is instead the Rx observer of a request: it unwraps each HttpResultEntity
 * (code "200" gives the result, another code the message) and hands it to that callback.
 */
public class BaseObserver<T> extends SimpleResultCallback<T> implements Observer<T> {
    private final CallbackObserver<T> target;

    public BaseObserver() {
        this.target = null;
    }

    public BaseObserver(ResultCallback<T> callback) {
        // A null callback leaves the observer in hook mode.
        this.target = callback == null ? null : new CallbackObserver<>(callback);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (target != null) {
            target.onSubscribe(d);
        } else {
            onSubscribed(d);
        }
    }

    public void onSubscribed(Disposable disposable) {
        onDisposableReady(disposable);
    }

    public void onDisposableReady(Disposable disposable) {
    }

    @Override
    public void onNext(T t) {
        if (target != null) {
            target.onNext(t);
        } else {
            onResult(t);
        }
    }

    public void onResult(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (target != null) {
            target.onError(e);
        } else {
            // getMessage may be null, in which case onFailure receives null.
            onError(e.getMessage());
        }
    }

    @Override
    public void onError(String message) {
        onFailure(message);
    }

    public void onFailure(String message) {
    }

    @Override
    public void onComplete() {
        if (target != null) {
            target.onComplete();
        } else {
            onDone();
        }
    }

    public void onDone() {
        onFinish();
    }

    /** The request has ended, with a result or not. */
    @Override
    public void onStart() {
        // onStart ends in the same onFinish as onComplete, so a caller that invokes both makes
        // onFinish run twice.
        onFinish();
    }

    public void onFinish() {
    }
}
