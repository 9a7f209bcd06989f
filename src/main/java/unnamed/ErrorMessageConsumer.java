/*
 * Forwards a failed stream's Throwable to an ErrorCallback as its message; the presenter argument
 * is not stored, and a null getMessage() is passed through as is.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public final class ErrorMessageConsumer implements Consumer {
    public final BasePresenter.ErrorCallback errorCallback;

    public ErrorMessageConsumer(SpeechResultPresenter presenter, BasePresenter.ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public final void accept(Object o) {
        Throwable error = (Throwable) o;
        BasePresenter.ErrorCallback callback = this.errorCallback;
        callback.onError(error.getMessage());
    }

}
