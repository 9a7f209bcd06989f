/*
 * Helpers that run work on the RxJava io scheduler and deliver its outcome on the Android main
 * thread through a Callbacks object, built by applying the caller's lambda to a fresh instance.
 * The presenter variants hand each Disposable to addDisposable so the presenter owns the
 * subscription. Wrapped HttpResultEntity responses count as success only when code equals the
 * string "200"; otherwise their message goes to the message callback. Every error path turns its
 * Throwable into display text through toErrorMessage.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.HttpResultEntity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

// Runs the supplier on the io thread and delivers its value on the main thread
@SuppressLint("CheckResult")
fun <T> Context.execute(resultListener: Callbacks<T>.() -> Unit) {
    // The caller's block runs here first, so loader, onResult, onMessage and onCancel are already
    // set when the chain is built.
    val callback = Callbacks<T>().apply{this.resultListener()}
    // The seed 1 is discarded; it only gives map something to run, so loader executes on the io
    // scheduler.
    Observable.just(1).map { callback.loader?.invoke() }
        .doOnSubscribe {  }
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(mainThread())
        .subscribe({
            if (it != null) callback.onResult.invoke(it)
            else callback.onMessage.invoke("出错了")
            // onCancel runs last on both the success and error paths, so callers can treat it as
            // the end-of-request hook.
            callback.onCancel.invoke()
        }, {
            callback.onMessage.invoke(it.toErrorMessage())
            callback.onCancel.invoke()
        })
}

/**
 * Unlike execute, this never calls onCancel, and the subscription is registered with the presenter
 * through addDisposable.
 */
fun <T> BasePresenter<*>.subscribeWithLifecycle(
    observable: Observable<HttpResultEntity<T>>,
    resultListener: Callbacks<T>.() -> Unit
) {
    //观察数据
    val callback = Callbacks<T>().apply{this.resultListener()}
    observable.subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(mainThread())
        .subscribe(object : Observer<Any> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onError(e: Throwable) {
                //显示错误消息
                callback.onMessage(e.toErrorMessage())
            }

            override fun onNext(o: Any) {
                val response = o as HttpResultEntity<*>
                // The code is compared as a string, so a response with code "200" passes result to
                // onResult, and any other code passes message to onMessage.
                if ("200" == response.code) {
                    //response.result是一个bean
                    callback.onResult(response.result as T)
                } else {
                    callback.onMessage(response.message)
                }
            }
        })

}

/**
 * 内部将T 变为了R
 */

fun <T, R> BasePresenter<*>.subscribeMapped(
    observable: Observable<HttpResultEntity<T>>,
    function: (T) -> R,
    success: (R) -> Unit,
    failure: ((String) -> Unit)? = null
) {
    //观察数据
    observable.map { if (it.code == "200") function(it.result) else throw Exception(it.message) }
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(mainThread())
        .subscribe(object : Observer<R> {
            override fun onComplete() {
            }

            // Values arriving here have already been converted by function on the io thread.
            override fun onNext(o: R & Any) {
                success(o)
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            // A non-"200" code is thrown inside map as an Exception carrying the server message,
            // so it arrives here; when failure is null, the error is dropped.
            override fun onError(e: Throwable) {
                //显示错误消息
                failure?.invoke(e.toErrorMessage())
            }


        })

}


/**
 * Behaves like execute, but the subscription is registered with the presenter and onComplete runs
 * before loader.
 */
@SuppressLint("CheckResult")
fun BasePresenter<*>.executeWithFinish(resultListener: Callbacks<Any?>.() -> Unit) {
    val callback = Callbacks<Any?>().apply{this.resultListener()}
    // onComplete runs on the io thread before loader, not on main; a missing or null loader yields 1.
    Observable.just(1)
        .map { callback.onComplete?.invoke(); 1 }
        .map { callback.loader?.invoke() ?: 1 }
        .doOnSubscribe { addDisposable(it) }
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(mainThread())
        .subscribe({
            if (it != null) callback.onResult.invoke(it)
            else callback.onResult.invoke(Any())
            callback.onCancel.invoke()
        }, {
            callback.onMessage.invoke(it.toErrorMessage())
            callback.onCancel.invoke()
        })
}

/**
 * Both emissions and errors are ignored and observed on io rather than main, and the Disposable is
 * not kept.
 */
@SuppressLint("CheckResult")
fun subscribeIgnoringResult(observable: Observable<Any?>) {
    observable.subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe ({}, {})
}

//扩展函数 throwable类型
fun Throwable.toErrorMessage(): String {
    // This default is kept when no other case applies, for example a Throwable whose message is
    // null or empty.
    var errMsg = TranslateTextUtils.getResString(R.string.unknown_error)
    val httpException = this
    if (httpException is SocketTimeoutException) {
        errMsg = TranslateTextUtils.getResString(R.string.socket_connect_fail)
    } else if (httpException is SSLHandshakeException) {
        errMsg = TranslateTextUtils.getResString(R.string.no_network_error)
    } else {
        if (!TextUtils.isEmpty(message)) {
            // A message containing this parser text maps to no_network_error and returns at once,
            // skipping the raw-message fallback.
            if (message!!.contains("java.lang.IllegalStateException: Expected BEGIN_OBJECT but was STRING at line 1 column 1 path")) {
                errMsg = TranslateTextUtils.getResString(R.string.no_network_error)
                return errMsg
            }
        }
        if (!TextUtils.isEmpty(message)) {
            // For example, the Exception thrown by subscribeMapped shows the server's own message
            // here.
            errMsg = message
        }
    }
    return errMsg
}
