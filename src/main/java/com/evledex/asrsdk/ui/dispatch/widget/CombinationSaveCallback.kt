/*
 * Handles the reply to a save request for a given CombinationBean and reports through optional
 * callbacks. On subscribe it joins the view's disposables and shows loading. On success the
 * returned string becomes the bean's id and the display name is rebuilt before the operation
 * listener and successCallback are told. On error the message, or the fallback text, goes to
 * failureCallback.
 */
package com.evledex.asrsdk.ui.dispatch.widget

import com.evledex.asrsdk.bean.CombinationBean
import io.reactivex.disposables.Disposable
import unnamed.CombinationStateCallback
import unnamed.ResultCallback
import unnamed.SuccessCallback

/**
 * 保存组合的回调
 */
class CombinationSaveCallback(
    private val view: CombinationDetailView,
    private val failureCallback: CombinationStateCallback?,
    private val bean: CombinationBean,
    private val successCallback: SuccessCallback?
) : ResultCallback<String?> {

    override fun onSubscribe(d: Disposable) {
        view.disposables.add(d)
        view.showLoading()
    }

    override fun onNext(result: String?) {
        bean.id = result
        bean.generateDisplayMemberName()
        view.hideLoading()
        view.operationListener?.onCombinationSaved(bean)
        successCallback?.onSuccess()
    }

    override fun onError(msg: String?) {
        view.hideLoading()
        failureCallback?.onFailure(msg ?: "请求发生异常")
    }

    override fun onComplete() {
        view.hideLoading()
    }

    override fun onStart() {
        view.hideLoading()
    }
}
