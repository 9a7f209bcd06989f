/*
 * Observer that unpacks HttpResultEntity responses into Callbacks: code "200" sends result to
 * onResult, and any other code sends message to onMessage. Disposables go to the presenter, and
 * the loading indicator is hidden on completion or error, which requires the presenter's view to
 * be a BaseView.
 */
package unnamed

import com.evledex.asrsdk.bean.HttpResultEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

 class ViewObserver(private val presenter: BasePresenter<*>, private val callback: Callbacks<Any?>) : Observer<Any> {
    private val showLoading = true
    override fun onComplete() {
        //hideLoading
        if (showLoading) {
            (presenter.view as BaseView).hideLoading()
        }
    }

    override fun onSubscribe(d: Disposable) {
        presenter.addDisposable(d)
    }

    override fun onError(e: Throwable) {
        //显示错误消息
        callback.onMessage(e.toErrorMessage())
        // hideLoading
        if (showLoading) {
            (presenter.view as BaseView).hideLoading()
        }
    }

    override fun onNext(o: Any) {
        // Any emitted value that is not an HttpResultEntity makes this cast throw.
        val response = o as HttpResultEntity<*>
        if ("200" == response.code) {
            callback.onResult(response.result)
        } else {
            callback.onMessage(response.message)
        }
    }

}
