/*
 * Binds each HotWord to an editable row with a 1-based number, a clear button and a hint line.
 * Typing goes through one TextWatcher per EditText, kept in the view's tag, so a recycled row
 * swaps its listener instead of stacking a second one. The watcher trims over-long input, writes
 * the text back into the item and reports through onInput whether anything was entered. Focus is
 * requested once for an empty row, focusedPosition tracks the last focused row, and the editor's
 * Enter action is passed to onNextClick.
 */
package ixbevio

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.evledex.asrsdk.R
import unnamed.AppUtils
import unnamed.HotWord
import unnamed.InputFilters
import unnamed.SpecialCharFilter
import unnamed.ToastUtil
import java.util.HashMap

class SuggestAdapter(
    private val onNextClick: (View) -> Unit,
    private val onInput: (Boolean) -> Unit
) : AstItemAdapter<HotWord, BaseViewHolder>(R.layout.item_ast_suggest, null) {
    /**
     * Shared by all rows: once one delayed focus request succeeds, no later row requests focus
     * while this stays true.
     */
    var focusRequested = false
    val validityCache = HashMap<String, Boolean>()
    var isEditable = false
    var focusedPosition = 0

    override fun convert(helper: BaseViewHolder, item: HotWord) {
        val suggestBean = item
        helper.setText(R.id.et_content, suggestBean.content)
        helper.setText(R.id.tv_num, (helper.adapterPosition + 1).toString())
        helper.addOnClickListener(R.id.iv_clear)
        val ivClear = helper.getView<View>(R.id.iv_clear)
        val tvAlreadyAdded = helper.getView<TextView>(R.id.tv_already_added)
        val etContent = helper.getView<EditText>(R.id.et_content)
        etContent.filters = arrayOf<InputFilter>(InputFilters.emojiFilter(), InputFilters.blankFilter(), SpecialCharFilter())
        // 在convert中处理TextWatcher，从tag中获取最新的Watcher对象引用
        val watcher: TextWatcher = if (etContent.tag != null && etContent.tag is TextWatcher) {
            // Removing the stored watcher before re-adding it below keeps exactly one watcher on
            // the field; since the tag belongs to this EditText, the reused watcher's captured
            // views are this row's own.
            etContent.removeTextChangedListener(etContent.tag as TextWatcher)
            etContent.tag as TextWatcher
        } else {
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    var inputText = s?.toString().toString()
                    val cutoffIndex = AppUtils.findCutoffIndex(inputText)
                    // 超出长度时截断
                    if (cutoffIndex > 0) {
                        inputText = inputText.substring(0, cutoffIndex)
                        etContent.removeTextChangedListener(this) // 避免循环触发
                        etContent.setText(inputText)
                        etContent.setSelection(inputText.length) // 光标置末尾
                        etContent.addTextChangedListener(this)
                        ToastUtil.showBottomToast("\u8bcd\u8bed\u592a\u957f\u4e86\uff0c\u8bf7\u7b80\u5316\u6216\u62c6\u5206\u8bcd\u8bed")
                    }
                    // The item is looked up by the holder's current position, so edits follow the
                    // row even after it has moved.
                    val item = data[helper.adapterPosition]
                    item.content = inputText
                    // Non-empty text in any row reports true, but empty text reports false only
                    // from the first row.
                    if (inputText.isNotEmpty()) {
                        onInput(true)
                    } else if (helper.adapterPosition == 0) {
                        onInput(false)
                    }
                    // With a single row the clear button stays disabled whatever is typed.
                    if (data.size > 1) {
                        if (TextUtils.isEmpty(inputText)) {
                            setViewEnabledState(ivClear, false)
                        } else {
                            setViewEnabledState(ivClear, true)
                        }
                    }
                }
            }
        }
        when {
            // Row count and content decide the clear button; an empty row asks for focus after 100
            // ms, skipped if the field already has focus or an earlier request succeeded.
            data.size == 1 -> {
                setViewEnabledState(ivClear, false)
                if (suggestBean.content.isEmpty()) {
                    val runnable = {
                        if (!etContent.hasFocus() && !focusRequested) {
                            etContent.requestFocus()
                            focusRequested = true
                        }
                    }
                    etContent.postDelayed(runnable, 100)
                }
            }

            TextUtils.isEmpty(suggestBean.content).not() -> {
                setViewEnabledState(ivClear, true)
            }

            else -> {
                setViewEnabledState(ivClear, false)

                val runnable = {
                    if (!etContent.hasFocus() && !focusRequested) {
                        etContent.requestFocus()
                        focusRequested = true
                    }
                }
                etContent.postDelayed(runnable, 100)
            }
        }

        // Records which row had focus last; the item also stores whether it currently holds focus.
        etContent.setOnFocusChangeListener { view, hasFocus ->
            suggestBean.hasFocus = hasFocus
            focusedPosition = helper.adapterPosition
        }

        // keyboard action
        etContent.setOnEditorActionListener { v, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_NULL && keyEvent.action == KeyEvent.ACTION_UP) {
                onNextClick(v)
            }
            true
        }
        etContent.addTextChangedListener(watcher)
        etContent.tag = watcher
        // The last row passes emptyContent false, which hides the status-1 hint; other rows show
        // it.
        if (helper.adapterPosition == data.size - 1) {
            updateHint(suggestBean, tvAlreadyAdded, false)
        } else {
            updateHint(suggestBean, tvAlreadyAdded, true)
        }
    }

    /**
     * Status 1 shows its hint only on rows that are not last; statuses 2 and 3 always show theirs;
     * any other status hides the line.
     */
    private fun updateHint(suggestBean: HotWord, textView: TextView, emptyContent: Boolean) {
        when (suggestBean.status) {
            1 -> {
                if (!emptyContent) {
                    textView.visibility = View.GONE
                } else {
                    textView.visibility = View.VISIBLE
                    textView.text = "*  \u70ed\u8bcd\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a"
                }
            }

            2 -> {
                textView.visibility = View.VISIBLE
                textView.text = "*  \u6211\u4eec\u4e4b\u524d\u5df2\u7ecf\u6536\u5230\u4e86\u8be5\u8bcd\u8bed\uff0c\u5c06\u5c3d\u5feb\u8fdb\u884c\u5206\u6790\u3001\u4f18\u5316"
            }

            3 -> {
                textView.visibility = View.VISIBLE
                textView.text = "*  \u8bf7\u8f93\u51652\u4e2a\u5b57\u53ca\u4ee5\u4e0a\u7684\u70ed\u8bcd"
            }

            else -> {
                textView.visibility = View.GONE
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
     */
    private fun setViewEnabledState(view: View, isEnabled: Boolean) {
        view.isEnabled = isEnabled
        view.isClickable = isEnabled
        view.visibility = if (isEnabled) View.VISIBLE else View.INVISIBLE
    }
}
