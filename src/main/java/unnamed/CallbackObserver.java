/*
 * Adapts an RxJava observer to a ResultCallback. Each emitted item is treated as an
 * HttpResultEntity: successful results are forwarded as data, and failures from the server code or
 * from the stream become a single error text. onSubscribe stores the Disposable that onNext later
 * uses to cancel the request, so subscription must come before any emission, as the RxJava
 * contract ensures.
 */
package unnamed;

import android.text.TextUtils;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

/**
 * 接收处理结果，更新UI
 *
 */
public final class CallbackObserver<T> implements Observer<Object> {
    public ResultCallback callback = null;
    public Disposable disposable = null;

    public CallbackObserver(ResultCallback callback){
        this.callback = callback;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        callback.onSubscribe(d);
        disposable = d;
        // A Disposable that is already disposed will deliver nothing more, so the callback gets
        // its completion signal here instead.
        if (d.isDisposed()){
            callback.onComplete();
        }
    }

    @Override
    public final void onNext(Object model) {  //response解析后的结果
        String errorHint="";

        // The cast throws ClassCastException for any other item type. Codes are compared as
        // strings, so only "200" passes, and anything else, null included, counts as a failure.
        HttpResultEntity httpResultEntity=(HttpResultEntity)model;
        // 请求失败
        if (!"200".equals(httpResultEntity.getCode())) {
            // 会议室资源被占用时仍返回结果，该状态码的其他消息直接丢弃
            if ("10015062".equals(httpResultEntity.getCode())){
                if (!"以下会议室资源已被占用".equals(httpResultEntity.getMessage())) {
                    return;
                }
            } else {
                // 取消执行
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }

                if("10011041".equals(httpResultEntity.getCode()) ||
                        "10011039".equals(httpResultEntity.getCode())||
                        "10011037".equals(httpResultEntity.getCode())) {
                }
                // 返回错误
                errorHint=TextUtils.isEmpty(httpResultEntity.getMessage())?ResourceUtils.getResString(R.string.unknown_error):httpResultEntity.getMessage();
                callback.onError(errorHint);
                return;
            }
        }
        callback.onNext(httpResultEntity.getResult());

    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        String errorHint=ResourceUtils.getResString(R.string.unknown_error);
        // A timeout, an SSL handshake failure, or a parse message saying a string came where a
        // JSON object was expected each map to fixed resource texts. Otherwise the exception's own
        // message is used, with unknown_error as the fallback.
        if (e instanceof SocketTimeoutException) {
            errorHint=ResourceUtils.getResString(R.string.socket_connect_fail);
        }else if (e instanceof SSLHandshakeException || (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("java.lang.IllegalStateException: Expected BEGIN_OBJECT but was STRING at line 1 column 1 path"))){
           errorHint=ResourceUtils.getResString(R.string.no_network_error);
        }else if (!TextUtils.isEmpty(e.getMessage())){
            errorHint=e.getMessage();
        }
        "----onError---->".concat(String.valueOf(errorHint));
        callback.onError(errorHint);

    }

    @Override
    public final void onComplete() {
        callback.onComplete();
    }

}
