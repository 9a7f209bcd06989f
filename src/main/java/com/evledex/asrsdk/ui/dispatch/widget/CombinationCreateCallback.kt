/*
 * Handles the reply to a create-combination request made from a CombinationDetailView. On
 * subscribe it registers the subscription with the view's disposables and shows loading. On
 * success the returned string becomes the combination's id, and the name and members are copied
 * from the view's editor. It then shows the combination list, hides the keyboard and passes the
 * saved combination to the operation listener.
 */
package com.evledex.asrsdk.ui.dispatch.widget

import android.view.Gravity
import io.reactivex.disposables.Disposable
import unnamed.ResultCallback
import unnamed.ToastUtil

/**
 * 创建组合的回调
 */
class CombinationCreateCallback(
    private val view: CombinationDetailView
) : ResultCallback<String?> {

    override fun onSubscribe(d: Disposable) {
        view.disposables.add(d)
        view.showLoading()
    }

    override fun onNext(result: String?) {
        view.mCombination.id = result
        view.mCombination.name = view.getTrimCombinationName()
        view.mCombination.members.clear()
        view.mCombination.members.addAll(view.combinationMembers)
        view.mCombination.generateDisplayMemberName()
        view.hideLoading()
        ToastUtil.showToast("创建成功", Gravity.CENTER)
        view.dispatchCenterListener?.showCombinationList()
        view.hideKeyboard()
        view.operationListener?.onCombinationSaved(view.mCombination)
    }

    override fun onError(msg: String?) {
        view.hideLoading()
        ToastUtil.showToast(msg ?: "请求发生异常", Gravity.CENTER)
    }

    override fun onComplete() {
        view.hideLoading()
    }

    override fun onStart() {
        view.hideLoading()
    }
}
