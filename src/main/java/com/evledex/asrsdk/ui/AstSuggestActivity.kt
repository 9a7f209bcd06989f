/*
 * Runs a screen where the user builds a list of hot words in a RecyclerView, checks them through
 * HotWordPresenter and submits their text. SuggestAdapter holds the editable HotWord rows and
 * flags (isEditable, focusRequested, focusedPosition, validityCache) that the activity sets before
 * each notifyDataSetChanged. initData wires the buttons, the row clear action and a keyboard
 * listener, then opens with one empty row. The view callbacks below switch to a status view, show
 * errors, replace the validity cache or dismiss loading. The status field decides whether the
 * submit button sends the list or closes the screen.
 */
package com.evledex.asrsdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ixbevio.AstItemAdapter
import ixbevio.BaseCommonActivity
import ixbevio.SuggestAdapter

import com.evledex.asrsdk.R

import unnamed.AppUtils
import unnamed.BasePresenter
import unnamed.CommonDialog
import unnamed.DisplayUtil
import unnamed.HotWord
import unnamed.HotWordPresenter
import unnamed.ListenerUtils
import unnamed.AstSuggestView
import unnamed.ToastUtil
import unnamed.TipDialog2

class AstSuggestActivity : BaseCommonActivity<BasePresenter<*>>(), AstSuggestView {
    companion object {
        @JvmStatic
        fun startActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, AstSuggestActivity::class.java))
        }
    }

    /**
     * The first callback adds a row; the second gets focus changes, so submit shows while a field
     * has focus and hides when focus is lost.
     */
    private val adapter = SuggestAdapter({ addHotWord() }) { hasFocus ->
        if (hasFocus) {
            if (findViewById<TextView>(R.id.tvSubmit)?.visibility == View.GONE) {
                findViewById<TextView>(R.id.tvSubmit)?.visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tvSubmit)?.visibility = View.GONE
        }
    }
    /**
     * Inflated lazily with no parent, so the activity context exists when it is first used as the
     * adapter footer.
     */
    private val addButtonView by lazy {
        View.inflate(this, R.layout.layout_ast_hotword_add_btn, null)
    }
    /**
     * 0 while editing, 1 after showSubmittedState.
     */
    private var status = 0

    /**
     * Methods below cast presenter to HotWordPresenter, so this must keep returning one.
     */
    override fun createPresenter(): BasePresenter<*> = HotWordPresenter(this)

    override fun initData() {
        adapter.addFooterView(addButtonView)
        // Drops the base class's title bar; this layout has its own back and finish controls.
        contentContainer.removeView(titleLayout)
        ListenerUtils.setClickListener(findViewById<TextView>(R.id.tvFinish)) {
            AppUtils.hideKeyboard(this@AstSuggestActivity, it)
            // The confirmation shows only if some row has text; a single empty row finishes at
            // once.
            if (adapter.data.isNotEmpty() && adapter.data.any { it.content.isNotEmpty() }) {
                TipDialog2(context).apply {
                    withTitleAndContent("提示", "填写的内容将不会保存，您确认要取消吗？")
                    withConfirmText("确定")
                    withCancelText("取消")
                    customHeight = DisplayUtil.dpToPxRounded(150f)
                    clickListener = object : CommonDialog.DialogClickListener() {
                        override fun onConfirm(): Boolean {
                            finish()
                            return true
                        }
                    }
                }.show()
            } else {
                finish()
            }
        }
        ListenerUtils.setClickListener(findViewById<TextView>(R.id.tvSubmit)) {
            // Editing is off while empty rows are pruned and statuses refreshed; it is turned back
            // on only in the status 0 branch.
            adapter.isEditable = false
            removeEmptyWords()
            // Status becomes 1 only in showSubmittedState; after that this button just closes the
            // screen.
            if (status == 0) {
                adapter.isEditable = true
                // For rows "ab" and "c" this fails because "c" has length 1, so nothing is sent.
                if (allWordsLongEnough()) {
                    (presenter as HotWordPresenter).submitHotWords(adapter.data.map { it.content })
                } else {
                    ToastUtil.showBottomToast("请输入2个字以上的热词")
                    adapter.focusRequested = false
                    adapter.notifyDataSetChanged()
                }
            } else {
                finish()
            }
        }
        ListenerUtils.setClickListener(findViewById<TextView>(R.id.btnReturn)) {
            finish()
        }
        ListenerUtils.setClickListener(findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
        // Reveals submit even if no field has gained focus yet.
        addButtonView.findViewById<View>(R.id.btnAdd).setOnClickListener {
            addHotWord()
            if (findViewById<TextView>(R.id.tvSubmit)?.visibility == View.GONE) {
                findViewById<TextView>(R.id.tvSubmit)?.visibility = View.VISIBLE
            }
        }
        findViewById<RecyclerView>(R.id.rvHotWordList).run {
            adapter = this@AstSuggestActivity.adapter
            this@AstSuggestActivity.adapter.onItemChildClickListener = AstItemAdapter.OnItemChildClickListener clickListener@{ _, view, position ->
                if (view.id == R.id.iv_clear) {
                    // A click is ignored when one row or fewer remains, so the list never drops
                    // below one row here.
                    if (this@AstSuggestActivity.adapter.data.isEmpty() ||
                        this@AstSuggestActivity.adapter.data.size <= 1
                    ) return@clickListener
                    // findViewByPosition returns null for a row not laid out, which counts as not
                    // focused.
                    val hasFocus = (layoutManager as LinearLayoutManager).findViewByPosition(position)
                        ?.findViewById<EditText>(R.id.et_content)?.hasFocus() ?: false
                    // Keyboard and focus are dropped before the focused row is removed.
                    if (hasFocus) {
                        this@AstSuggestActivity.currentFocus?.let {
                            AppUtils.hideKeyboard(this@AstSuggestActivity, it)
                            it.clearFocus()
                        }
                    }
                    this@AstSuggestActivity.adapter.data.removeAt(position)
                    this@AstSuggestActivity.adapter.focusRequested = false
                    this@AstSuggestActivity.adapter.notifyDataSetChanged()
                }
            }
        }
        // Starts in edit mode with one empty row; the delayed clearFocus then drops any focus that
        // row took once layout has run.
        setHotWordMode(true)
        addHotWord()
        findViewById<ImageView>(R.id.iv_back).postDelayed({
            currentFocus?.clearFocus()
        }, 200)
        // Pixels of the window hidden below the visible frame.
        val threshold = 200
        var keyboardVisible = false
        // The soft keyboard is taken as shown when it covers more than the threshold of the window
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            window.decorView.getWindowVisibleDisplayFrame(frame)
            // With decor height 2000 and visible bottom 1200, bottom is 800, above 200, so the
            // keyboard counts as shown.
            val bottom = window.decorView.height - frame.bottom
            if (bottom > threshold) {
                if (!keyboardVisible) {
                    keyboardVisible = true
                    // Only a focused last row is scrolled into view; getHeaderCount is added
                    // because list positions include headers.
                    if (adapter.focusedPosition == adapter.data.size - 1) {
                        findViewById<RecyclerView>(R.id.rvHotWordList).smoothScrollToPosition(
                            adapter.data.size - 1 + adapter.getHeaderCount()
                        )
                    }
                }
            } else if (keyboardVisible) {
                // When the keyboard hides, empty rows are pruned and focus cleared, which hides
                // submit through the adapter callback.
                keyboardVisible = false
                removeEmptyWords()
                currentFocus?.clearFocus()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ast_suggest

    override fun showSubmittedState() {
        // The submitted state hides the editor, the finish and submit buttons, and shows the
        // status view with a back icon.
        setHotWordMode(false)
        // setHotWordMode does not touch tvSubmit, so it is hidden here.
        findViewById<TextView>(R.id.tvSubmit).visibility = View.GONE
        status = 1
        AppUtils.hideKeyboard(this, findViewById(R.id.statusView))
    }

    @SuppressLint("SetTextI18n")
    override fun onSubmitFailed(errMsg: String) {
        ToastUtil.showBottomToast("提交失败:$errMsg")
        AppUtils.hideKeyboard(this, findViewById(R.id.statusView))
    }

    /**
     * Replaces the cache contents wholesale instead of merging.
     */
    override fun setHotWords(words: HashMap<String, Boolean>) {
        adapter.validityCache.run {
            clear()
            putAll(words)
        }
    }

    override fun onLoadFinished() {
        dismissLoading()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun removeEmptyWords() {
        // The filter also refreshes every row's status; removal runs after filtering, so the list
        // isn't changed while it is iterated.
        adapter.data.filter {
            it.status = (presenter as HotWordPresenter).checkHotWord(it.content)
            it.content.isEmpty()
        }.forEach(adapter.data::remove)
        // Keeps one empty row so the editor never shows an empty list.
        if (adapter.data.isEmpty()) adapter.data.add(HotWord(""))
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns false if any row has status 1, but still visits every row so all statuses are
     * refreshed.
     */
    private fun noInvalidWords(): Boolean {
        var flag = true
        adapter.data.forEach {
            it.status = (presenter as HotWordPresenter).checkHotWord(it.content)
            if (it.status == 1) flag = false
        }
        return flag
    }

    private fun allWordsLongEnough(): Boolean {
        var flag = true
        adapter.data.forEach {
            it.status = (presenter as HotWordPresenter).checkHotWord(it.content)
            // "a" fails, "ab" passes; an empty row fails too.
            if (it.content.length <= 1) flag = false
        }
        return flag
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addHotWord() {
        // Editing is off while existing rows are checked; both branches turn it back on.
        adapter.isEditable = false
        if (noInvalidWords()) {
            adapter.data.add(HotWord(""))
            adapter.focusRequested = false
            adapter.isEditable = true
            adapter.notifyDataSetChanged()
            // Delayed 200 ms to run after the refresh; with three rows and no header the target is
            // position 2.
            findViewById<ImageView>(R.id.iv_back).postDelayed({
                findViewById<RecyclerView>(R.id.rvHotWordList).smoothScrollToPosition(
                    adapter.data.size - 1 + adapter.getHeaderCount()
                )
            }, 200)
            // Opens the keyboard only for a view that already has focus; with none, nothing
            // happens.
            this.currentFocus?.let { AppUtils.showKeyboard(this, it) }
        } else {
            adapter.isEditable = true
            adapter.focusRequested = false
            adapter.notifyDataSetChanged()
            ToastUtil.showBottomToast("请先完成当前输入")
        }
    }

    /**
     * true shows the editor and finish button; false shows the status view and back icon instead,
     * so the two sets never show together.
     */
    private fun setHotWordMode(show: Boolean) {
        findViewById<LinearLayout>(R.id.hotWordView).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvFinish).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.statusView).visibility = if (show) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).visibility = if (show) View.GONE else View.VISIBLE
    }
}
