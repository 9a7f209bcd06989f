/*
 * Edits one combination, which is a group name plus a list of ContactUserEntity members, inside a
 * host that must be a BaseCommonActivity. The caller sets mCombination, isCreateMode and the
 * member list, binds the title-bar views, and registers the listeners. Save and delete go through
 * ApiUtil's service on the io scheduler and report back on the main thread. Their subscriptions go
 * into a shared CompositeDisposable that is cleared on detach. A global-layout listener on the
 * window's decor view watches the visible height to tell when the soft keyboard rises or falls. It
 * moves focus on the name field only while state is 9 or 10.
 */
package com.evledex.asrsdk.ui.dispatch.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ixbevio.BaseCommonActivity

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.CombinationBean
import com.evledex.asrsdk.bean.ContactUserEntity
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import unnamed.ApiUtil
import unnamed.AppUtils
import unnamed.DisplayUtil
import unnamed.HintDialog
import unnamed.CallbackObserver
import unnamed.OperationCombinationListener
import unnamed.ResultCallback
import unnamed.StateListener
import unnamed.ToastUtil

class CombinationDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr, 0) {
    /**
     * Shared helpers used by this view and the separate create and save callbacks. They build the
     * request body and check input, showing a toast when a check fails.
     */
    companion object {

        /**
         * 构造请求参数
         */
        @JvmStatic
        @JvmOverloads
        fun buildRequestBody(
            bean: CombinationBean,
            members: List<ContactUserEntity>,
            name: String? = null
        ): JsonObject {
            // The id is sent only when the bean already has one, so a new combination goes out
            // without an id field. A non-null name overrides bean.name, which is how
            // saveCombination sends the edited text.
            val jsonObject = JsonObject()
            if (!TextUtils.isEmpty(bean.id)) {
                jsonObject.addProperty("id", bean.id)
            }
            jsonObject.addProperty("groupName", name ?: bean.name)
            jsonObject.addProperty("createFlag", 1)
            jsonObject.addProperty("businessType", 1)
            val jsonArray = JsonArray()
            // Each member becomes an object that maps userName to memberName and the entity's id
            // to staffCode. The array keeps the list order, and an empty list yields an empty
            // members array.
            members.forEach {
                val memberJson = JsonObject()
                memberJson.addProperty("memberName", it.userName)
                memberJson.addProperty("smapUid", it.smapUid)
                memberJson.addProperty("staffCode", it.id)
                jsonArray.add(memberJson)
            }
            jsonObject.add("members", jsonArray)
            return jsonObject
        }

        /**
         * 检查名称是否合法
         */
        @JvmStatic
        fun isValidName(name: String): Boolean {
            // name is a non-null String here, so this is only an emptiness check. A blank name is
            // already trimmed to empty by getTrimCombinationName.
            if (name.isNullOrEmpty()) {
                ToastUtil.showToast("组合名称不能为空...", Gravity.CENTER)
                return false
            }
            if (AppUtils.isTextTooLong(name)) {
                ToastUtil.showToast("请输入16个字符以内的组合名称", Gravity.CENTER)
                return false
            }
            return true
        }

        /**
         * 检查人员是否合法
         */
        @JvmStatic
        fun isMemberListValid(members: List<ContactUserEntity>): Boolean {
            // Returns false for an empty list after showing a bottom toast, which blocks both
            // saving and creating.
            if (members.isEmpty()) {
                ToastUtil.showBottomToast("您还没有添加任务成员...")
                return false
            }
            return true
        }
    }

    /**
     * Visible window height from the last accepted layout pass. Zero means no baseline has been
     * recorded yet.
     */
    private var lastWindowHeight = 0
    internal var dispatchCenterListener: StateListener? = null

    lateinit var mCombination: CombinationBean
    var isCreateMode = false

    // 组合内的成员
    val combinationMembers = mutableListOf<ContactUserEntity>()

    /**
     * The keyboard listener acts only when this is 9 or 10. The initial -1 makes it ignore layout
     * changes until a caller sets state.
     */
    var state = -1


    /**
     * Owned by this view and used by the inner callbacks and by the create and save callback
     * classes. It is cleared in onDetachedFromWindow so pending requests stop calling back into a
     * detached view.
     */
    internal val disposables = CompositeDisposable()

    private val layoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /**
     * Assumes the context is a BaseCommonActivity. Any other context throws ClassCastException
     * here and in hideLoading.
     */
    internal fun showLoading() {
        (context as BaseCommonActivity<*>).loadingHelper.show()
    }

    internal fun hideLoading() {
        (context as BaseCommonActivity<*>).loadingHelper.dismiss()
    }

    /**
     * A ViewStub can be inflated only once, and the lazy delegate makes sure inflate() runs on
     * first use only and the same inflated view is reused afterwards.
     */
    private val emptyView by lazy {
        findViewById<ViewStub>(R.id.emptyViewStub).inflate()
    }

    val mMemberAdapter by lazy {
        MemberAdapter()
    }

    /**
     * Created once and reused, so bindRightView can take it out of the title bar and put it back.
     */
    private val tvDeleteText by lazy {
        TextView(context).apply {
            text = "删除组合"
            setPadding(
                DisplayUtil.dpToPxRounded(12f),
                DisplayUtil.dpToPxRounded(12f),
                DisplayUtil.dpToPxRounded(12f),
                DisplayUtil.dpToPxRounded(12f)
            )
            setTextColor(ContextCompat.getColor(context, R.color.color_red_F24242))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setOnClickListener {
                confirmDelete()
            }
        }
    }

    init {
        layoutInflater.inflate(R.layout.dialog_combination_detail, this@CombinationDetailView, true)
        val fLayoutManager = FlowLayoutManager()
        fLayoutManager.setAlignment(Alignment.LEFT)
        findViewById<RecyclerView>(R.id.rvCombinationMember).layoutManager = fLayoutManager

        // 监听软键盘的状态
        // 监听布局的大小，判断升、降
        val mDecorView = (context as Activity).window.decorView
        // Example: the first pass records 1800. A pass at 1000 gives keyboardHeight 800, which is
        // above 200, so the field takes focus and the baseline becomes 1000. A later pass at 1800
        // gives -800, and since 1800 - 1000 exceeds 200 the field loses focus and the baseline
        // returns to 1800.
        mDecorView.viewTreeObserver.addOnGlobalLayoutListener {
            val visibilityRect = Rect()
            mDecorView.getWindowVisibleDisplayFrame(visibilityRect)
            val curWindowHeight = visibilityRect.height()
            if (lastWindowHeight == 0) {
                lastWindowHeight = curWindowHeight
                return@addOnGlobalLayoutListener
            }

            if (lastWindowHeight == curWindowHeight) {
                // 未变化
                return@addOnGlobalLayoutListener
            }
            val keyboardHeight = lastWindowHeight - curWindowHeight
            // This check comes after the baseline read, so changes seen in other states leave
            // lastWindowHeight untouched. The next change in state 9 or 10 is then measured
            // against that older baseline.
            if (state != 9 && state != 10) {
                // 忽略其他状态下的布局变化
                return@addOnGlobalLayoutListener
            }
            if (keyboardHeight > 200) {
                // 键盘升上去了,聚焦
                getEditText().requestFocus()
                lastWindowHeight = curWindowHeight
            } else {
                // A rise or fall of 200 or less also leaves the baseline unchanged, so small
                // layout shifts add up against it.
                if (curWindowHeight - lastWindowHeight > 200) {
                    // 键盘降下去了,不聚焦
                    getEditText().clearFocus()
                    lastWindowHeight = curWindowHeight
                }
            }
        }
    }

    internal fun hideKeyboard() {
        // 延迟收起
        getEditText().post {
            AppUtils.hideKeyboard(
                getEditText().context,
                getEditText()
            )
        }
    }

    internal var operationListener: OperationCombinationListener? = null


    /**
     * The field is looked up again on each call rather than cached.
     */
    private fun getEditText() = findViewById<BanSpecialCharEditText>(R.id.etCombinationName)
    fun getTrimCombinationName() = getEditText().text.toString().trim()


    fun focusNameEditor() {
        // 聚焦
        getEditText().requestFocus()
        // 把光标移到文字末尾
        getEditText().setSelection(getEditText().length())
        // 弹起键盘
        getEditText().post {
            AppUtils.showKeyboard(
                getEditText().context,
                getEditText()
            )
        }
    }

    /**
     * 设置左侧标题栏UI
     */
    fun bindLeftView(leftView: View) {
        leftView.visibility = View.VISIBLE
        val tvBackText = leftView.findViewById<TextView>(R.id.tvBackText)
        tvBackText.visibility = View.VISIBLE
        tvBackText.text = if (isCreateMode) {
            "取消创建"
        } else {
            "保存并返回"
        }
        // The label and the click action are both chosen by isCreateMode. Call this after setting
        // the mode, otherwise the label is not updated.
        leftView.setOnClickListener {
            if (isCreateMode) {
                // 创建模式
                // 关闭窗口
                dispatchCenterListener?.showCombinationList()
                hideKeyboard()
            } else {
                // 保存
                saveCombination()
            }
        }
    }

    fun updateEmptyState() {
        if (combinationMembers.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvCombinationMember).visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvCombinationMember).visibility = View.VISIBLE
        }
    }

    /**
     * 设置右侧标题栏UI
     * @param rightView 标题栏布局
     */
    fun bindRightView(rightView: View) {
        val rlTitleBarRightExtras = rightView.findViewById<RelativeLayout>(R.id.rlTitleBarRightExtras)
        val ivClose = rightView.findViewById<ImageView>(R.id.iv_close)
        ivClose.visibility = View.GONE
        rlTitleBarRightExtras.visibility = View.VISIBLE
        // The view is removed first so that repeated binding never adds it twice. Adding a view
        // that already has a parent throws, and removing a view that is not a child does nothing.
        // In create mode it simply stays out.
        rlTitleBarRightExtras.removeView(tvDeleteText)
        if (!isCreateMode) {
            rlTitleBarRightExtras.addView(tvDeleteText)
        }
    }

    /**
     * 验证输入有效性
     */
    fun validateInput(): Boolean {
        // 检查名称合法性
        if (!isValidName(getTrimCombinationName())) {
            return false
        }

        // 检查列表是否合法
        if (!isMemberListValid(combinationMembers)) {
            return false
        }

        return true
    }

    /**
     * 保存组合
     */
    fun saveCombination() {
        // Nothing is sent unless the name and the member list are both valid, and the failed check
        // shows its own toast.
        if (!validateInput()) {
            return
        }

        val callback = object : ResultCallback<Any?> {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                showLoading()
            }

            // The bean is updated only after the server accepts, so a failed save leaves
            // mCombination as it was.
            override fun onNext(result: Any?) {
                hideLoading()
                mCombination.name = getTrimCombinationName()
                mCombination.members.clear()
                mCombination.members.addAll(combinationMembers)
                mCombination.generateDisplayMemberName()
                ToastUtil.showToast("保存成功", Gravity.CENTER)
                dispatchCenterListener?.showCombinationList()
                hideKeyboard()
                operationListener?.onCombinationSaved(mCombination)
            }

            override fun onError(msg: String?) {
                hideLoading()
                ToastUtil.showToast(msg ?: "请求发生异常", Gravity.CENTER)
            }

            override fun onComplete() {
                hideLoading()
            }

            override fun onStart() {
                hideLoading()
            }
        }


        // mCombination must be set before saving or deleting, otherwise reading this lateinit
        // property throws.
        ApiUtil.getService()
            .saveCombinationGroup(buildRequestBody(mCombination, combinationMembers, getTrimCombinationName()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackObserver<Any?>(callback))
    }

    /**
     * 删除组合
     */
    fun confirmDelete() {
        val dialog = HintDialog(context)
        dialog.setContent("提示", "是否要删除当前组合?")
        dialog.customHeight = DisplayUtil.dpToPxRounded(150f)
        dialog.dismissInterceptor = object : HintDialog.DismissInterceptor() {
            // apply runs deleteCombination and still returns true, so the dialog closes at the
            // same moment the delete request starts.
            override fun shouldDismiss() = true.apply {
                deleteCombination()
            }
        }
        dialog.show()
    }

    private fun deleteCombination() {
        val callback = object : ResultCallback<Any?> {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
                showLoading()
            }

            override fun onNext(result: Any?) {
                hideLoading()
                // Shows the server's result when it is a String, and falls back to the default
                // text for any other type or for null.
                ToastUtil.showToast((result as? String) ?: "删除成功", Gravity.CENTER)
                dispatchCenterListener?.showCombinationList()
                hideKeyboard()
                operationListener?.onCombinationDeleted(mCombination)
            }

            override fun onError(msg: String?) {
                hideLoading()
                ToastUtil.showToast(msg ?: "请求发生异常", Gravity.CENTER)
            }

            override fun onComplete() {
                hideLoading()
            }

            override fun onStart() {
                hideLoading()
            }
        }

        // 删除组合
        ApiUtil.getService()
            .deleteCombinationGroup(mCombination.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackObserver<Any?>(callback))

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the current subscriptions but keeps the composite usable, so requests
        // made after the view is re-attached can still be tracked.
        disposables.clear()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCombinationMemberList(users: List<ContactUserEntity>) {
        // The incoming list is copied, so later changes to the caller's list do not affect this
        // one.
        combinationMembers.clear()
        combinationMembers.addAll(users)
        updateEmptyState()
        mMemberAdapter.notifyDataSetChanged()
    }

    fun setOnDispatchCenterViewVisibleListener(listener: StateListener) {
        dispatchCenterListener = listener
    }

    fun setOnOperationCombinationListener(listener: OperationCombinationListener) {
        operationListener = listener
    }

    /**
     * 成员列表适配器
     */
    inner class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_ast_task_dispatch_combination_member_flow,
                    null,
                    false
                )
            return MemberViewHolder(view)
        }

        override fun getItemCount(): Int = combinationMembers.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as MemberViewHolder).bind(combinationMembers[position])
        }

    }

    /**
     * 任务分派人员列表Item
     */
    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.tvName)
        private val deleteView: ImageView = itemView.findViewById(R.id.ivDelete)

        fun bind(item: ContactUserEntity) {
            nameView.text = item.userName
            deleteView.setOnClickListener {
                // The index is found at click time because earlier removals shift positions.
                // indexOf uses equals, so it returns the first equal member, and -1 means the
                // member was already removed.
                val index = combinationMembers.indexOf(item)
                if (index == -1) {
                    // 不存在名单中
                    return@setOnClickListener
                }
                combinationMembers.removeAt(index)
                mMemberAdapter.notifyItemRemoved(index)
                updateEmptyState()
            }
        }
    }

}
