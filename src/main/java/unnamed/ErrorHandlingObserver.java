package unnamed;

import io.reactivex.observers.DisposableObserver;

/**
 * 自定义Observer<br>
 * Observer只包含4种方法<br>
 * onSubscribe() 预处理<br>
 * onComplete() 完成<br>
 * onError() 失败<br>
 * onNext() 数据流<br>
 */
public abstract class ErrorHandlingObserver<T> extends DisposableObserver<T> {

    @Override
    public void onComplete() {
        // 完成时的回调
    }

    public void handleError(Throwable e) {
        // 子类重写此方法来处理错误，此方法在onError()中调用
    }

    /**
     * 打印异常后交给handleError()处理
     */
    @Override
    public final void onError(Throwable e) {
        // Final so every error is printed before the subclass hook runs; override handleError
        // instead.
        e.printStackTrace();
        handleError(e);
    }
}
