/*
 * Plain RxJava Observer for loadWaveform's result. It registers its subscription in the
 * presenter's disposables, hands each value to the success callback, and prints any error.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.DecodePcmResult;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 音频波形解码监听器。
 * 适配 RxJava2 Observer，在波形解码成功/失败时回调。
 */
public final class WaveformObserver implements Observer {

    private final RecordPresenter presenter;
    private final BasePresenter.SuccessCallback successCallback;
    private final BasePresenter.ErrorCallback errorCallback;

    public WaveformObserver(RecordPresenter presenter, BasePresenter.SuccessCallback<DecodePcmResult> callback) {
        this.presenter = presenter;
        this.successCallback = callback;
        // This constructor leaves errorCallback null, so onError only prints the stack trace.
        this.errorCallback = null;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        if (errorCallback != null) {
            // String.valueOf turns a null message into "null" instead of passing null on.
            errorCallback.onError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onNext(@NonNull Object value) {
        if (successCallback != null) {
            successCallback.onSuccess(value);
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Registering here lets freeRes cancel the waveform stream along with the presenter's
        // other requests.
        presenter.disposables.add(d);
    }
}
