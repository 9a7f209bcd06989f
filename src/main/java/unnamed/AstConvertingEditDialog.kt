/*
 * Full-screen dialog for correcting speech-recognition text. It flattens the recognised words into
 * one bean per character, shows their text in an editable field and, on save, hands the edited
 * per-character list, selectedIndex and the final text to onSave. initView loads the words through
 * context.execute, and only afterwards does showWords install the filters, touch listener and text
 * watcher, so the watcher starts from a list that already matches the shown text. Every later edit
 * is mirrored into wordList by deleteWords, updateWord and insertText, which copy a neighbouring
 * bean for each new character. A global layout listener watches the visible window height to
 * detect the soft keyboard, pad the scroll view and scroll the touched line into view.
 */
package unnamed

import android.view.Gravity
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.os.Vibrator
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.ResultVoice
import com.evledex.asrsdk.ui.dialog.AstConvertingEditText
import com.evledex.asrsdk.widget.AbdeckschieberScrollView
import com.evledex.asrsdk.widget.WidthWrapTextView
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordHelper

/**
 * readOnly decides whether words whose wp is "s" are dropped while loading, and touchedOffset is
 * the cursor position applied once the text is shown; onSave receives the per-character list,
 * selectedIndex and the edited text.
 */
class AstConvertingEditDialog(
    context: Context,
    title: String,
    astResultList: List<ResultVoice.ResultDtoListBean>,
    readOnly: Boolean,
    touchedOffset: Int,
    private val onSave: (List<ResultVoice.ResultDtoListBean>, Int, String) -> Unit,
    private val onDismiss: () -> Unit,
    private val onRecordNameChanged: (String) -> Unit
) : BaseDialog(context) {
    /**
     * Raw screen Y of the last finger-down on the edit field, compared with the visible window
     * height to decide whether the keyboard now covers the touched line.
     */
    private var touchStartY = 0
    private var title: String = ""
    private val astResultList: List<ResultVoice.ResultDtoListBean> = astResultList
    private lateinit var leftWordBean: ResultVoice.ResultDtoListBean
    private lateinit var rightWordBean: ResultVoice.ResultDtoListBean
    private var keyboardVisibleHeight = 0
    private var selectedIndex = -1
    private var scrollOffset = 0
    /**
     * Window height applied by setWindow; it is set by restoreState or when adjustForKeyboard sees
     * the display height change.
     */
    private var windowHeight = 0
    /**
     * Index-aligned with result: entry i is the bean for character i of the text, which is why
     * every text change must be mirrored here before result is replaced.
     */
    private val wordList = ArrayList<ResultVoice.ResultDtoListBean>()
    private var result = ""
    private var editStart = 0
    private var readOnly = false
    private var renaming = false
    private var keyboardShown = false
    private var touchedOffset = 0
    private var keyboardOffset = 0
    private val resources by lazy {
        context.resources
    }
    private var windowRect = Rect()
    /**
     * Last known display height; a change means the screen was resized or rotated, and the window
     * is rebuilt instead of being treated as a keyboard change.
     */
    private var screenHeight = context.resources.displayMetrics.heightPixels
    /**
     * Scratch list used by deleteWords and cleared after each use.
     */
    private val removedWords = ArrayList<ResultVoice.ResultDtoListBean>()
    @JvmField
    var vibrateEnabled = false
    private val vibrator by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    private var timeText = ""
    /**
     * Visible frame height seen on the previous layout pass, so repeated layouts at the same
     * height do nothing.
     */
    private var lastHeight = 0
    /**
     * Fades llBottom from transparent to opaque by writing the animated fraction straight into its
     * alpha.
     */
    private val animator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                val bottomLayout = findViewById<RelativeLayout>(R.id.llBottom)
                bottomLayout.alpha = value
                duration = 300
            }
        }
    }

    /**
     * A single stored instance, so that ShowAnimationCallback can remove exactly the listener that
     * was added.
     */
    internal val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { adjustForKeyboard(context) }


    init {
        this.title = title
        this.readOnly = readOnly
        this.touchedOffset = touchedOffset
    }

    private fun onDialogDismiss() {
        onDismiss()
        AppUtils.hideKeyboard(context, findViewById(R.id.etContent))
    }

    override fun getLayoutResID(): Int {
        return R.layout.layout_ast_converting_edit_dialog
    }


    override fun initView() {
        findViewById<ImageView>(R.id.bt_rename).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.bt_rename).setOnClickListener { onRenameClick(it) }
        findViewById<TextView>(R.id.tvRecordTime)?.text = timeText
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        findViewById<TextView>(R.id.tvRightConfirm).visibility = View.GONE
        findViewById<WidthWrapTextView>(R.id.tvTitle).text = title
        findViewById<ImageView>(R.id.bt_rename).viewTreeObserver.addOnGlobalLayoutListener {
            adjustTitleMargin()
        }
        findViewById<TextView>(R.id.tvSave).setOnClickListener { onSaveClick(it) }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick(it) }
        // The loader builds the text and fills wordList, and onResult then shows it; messages from
        // the run are shown as a bottom toast.
        context.execute<String> {
            loader = { loadWords() }
            onResult = { showWords(it) }
            onMessage = { ToastUtil.showBottomToast(it) }
        }
        setOnDismissListener { onDialogDismiss() }
    }

    /**
     * One entry per character of the words handed in, filler words left out in filter mode.
     * selectedIndex is the last of those words, so words recognised meanwhile stay after the edit.
     */
    private fun loadWords(): String {
        val text = StringBuilder()
        for (word in astResultList) {
            if (readOnly && "s" == word.wp) continue
            val content = word.content ?: continue
            for (i in content.indices) wordList.add(word.copy2(content.substring(i, i + 1)))
            text.append(content)
        }
        selectedIndex = astResultList.size - 1
        // first() and last() throw on an empty list, so at least one recognised word is required.
        leftWordBean = astResultList.first()
        rightWordBean = astResultList.last()
        return text.toString()
    }

    /** Shows the text with the cursor at the touched offset (the end when there is none). */
    private fun showWords(text: String) {
        result = text
        val edit = findViewById<AstConvertingEditText>(R.id.etContent)
        edit.setText(text)
        edit.setSelection(if (touchedOffset in 0..text.length) touchedOffset else text.length)
        // Listeners go on after setText. Otherwise the watcher would see the initial text as an
        // insertion and duplicate every entry in wordList, and the input filters would run over
        // the loaded text.
        setupListeners()
    }

    private fun onBackClick(view: View) {
        AppUtils.hideKeyboard(context, findViewById(R.id.etContent))
        dismiss()
    }


    /**
     * 修改标题后回调
     */
    private fun onRenameConfirm(name: String): Boolean {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("录音名称不能为空", Gravity.CENTER)
            return false
        }
        findViewById<WidthWrapTextView>(R.id.tvTitle).text = name
        title = name
        onRecordNameChanged(name)
        return true
    }

    /**
     * Dialog隐藏时回调
     */
    private fun onRenameDismiss() {
        renaming = false
    }


    /**
     * Runs on every global layout of the rename button. It fixes the title's right margin at 20 dp
     * and sets the title text again so the view measures it with that margin.
     */
    private fun adjustTitleMargin() {
        val tv = findViewById<WidthWrapTextView>(R.id.tvTitle)
        val params = tv.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = DisplayUtil.dpToPxRounded(20f)
        tv.layoutParams = params
        val title = tv.text.toString()
        tv.text = title
    }

    private fun adjustForKeyboard(context: Context) {
        // While the rename dialog is open its own keyboard would resize this window, so layout
        // changes are ignored until onRenameDismiss clears the flag.
        if (renaming) return
        window?.decorView?.getWindowVisibleDisplayFrame(windowRect)

        //屏幕高度改变时，重新设置窗口
        if (screenHeight != context.resources.displayMetrics.heightPixels) {
            screenHeight = context.resources.displayMetrics.heightPixels
            // This path returns before lastHeight is updated, so the next layout pass re-evaluates
            // the keyboard against the new screen height.
            windowHeight = windowRect.bottom - windowRect.top
            setWindow()
            return
        }
        //视窗高度
        val windowHeight: Int = windowRect.bottom - windowRect.top
        if (windowHeight != lastHeight) {
            //可见区域比屏幕高度小四分之一以上时，认为软键盘已弹出
            val visible = screenHeight - windowHeight > screenHeight / 4
            if (visible) {
                keyboardVisibleHeight = windowHeight
                keyboardShown = true

                //滚动到光标
                if (windowHeight < touchStartY) {
                    val edit = findViewById<AstConvertingEditText>(R.id.etContent)
                    val scrollView = findViewById<AbdeckschieberScrollView>(R.id.scrollView)
                    var scrollY = scrollView.scrollY
                    scrollY += touchStartY - windowHeight
                    scrollY += edit.lineHeight
                    scrollY += edit.lineSpacingExtra.toInt()
                    scrollView.smoothScrollTo(0, scrollY)
                }
                val rootViewHeight: Int = window?.decorView?.rootView?.height ?: 0
                val needSpace: Int = rootViewHeight - windowHeight
                // Example: root height 2000 and visible height 1200 pad the scroll view's bottom
                // by 800 minus keyboardOffset, keeping its content above the keyboard.
                val b = needSpace - keyboardOffset
                setScrollBottomMargin(b)
            } else {
                setScrollBottomMargin(0)
                keyboardShown = false
            }
        }
        lastHeight = windowHeight;
    }

    fun setScrollBottomMargin(margin: Int) {
        val scrollView = findViewById<AbdeckschieberScrollView>(R.id.scrollView)
        // The cast needs the scroll view to sit directly in a RelativeLayout; assigning the params
        // back makes the margin take effect.
        val params = scrollView.layoutParams as RelativeLayout.LayoutParams
        params.bottomMargin = margin
        scrollView.layoutParams = params
    }


    /**
     * On a configuration change it detaches the keyboard listener and re-attaches it 300 ms later,
     * posted on the edit field, so layout passes during the change are not read as keyboard moves.
     */
    class ShowAnimationCallback(private val dialog: AstConvertingEditDialog) : ConfigChangeListener {

        private fun addLayoutListenerAfterShow() {
            dialog.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(
                dialog.globalLayoutListener
            )
        }

        override fun onConfigChanged() {
            dialog.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(dialog.globalLayoutListener)
            dialog.findViewById<AstConvertingEditText>(R.id.etContent)
                .postDelayed({ addLayoutListenerAfterShow() }, 300)
        }
    }

    /**
     * Only stores the values: touchStartY feeds the keyboard scroll and windowHeight is read by
     * the next setWindow.
     */
    fun restoreState(state: Int, scrollOffset: Int, startY: Int, height: Int) {
        this.scrollOffset = scrollOffset
        this.touchStartY = startY
        this.windowHeight = height
    }

    /**
     * 返回时通知关闭
     */
    override fun onBackPressed() {
        onDismiss()
        super.onBackPressed()
    }

    override fun setWindow() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which is what makes the
        // visible frame measured in adjustForKeyboard change height.
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = getContext().resources.displayMetrics.widthPixels
        params?.height = windowHeight
        window?.setWindowAnimations(R.style.dialog_alpha)
        window?.attributes = params
    }

    private fun onSaveClick(view: View) {
        // The live wordList itself is handed over, not a copy, together with the text as of the
        // last change.
        onSave.invoke(wordList, selectedIndex, result)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    fun updateTimeText(text: String) {
        val template =
            if (RecordManager.getInstance()
                    .state === RecordHelper.RecordState.RECORDING
            ) context.resources.getString(
                R.string.ast_edit_time
            ) else context.resources.getString(R.string.ast_edit_time_paused)
        // Stored as well as shown, so a time set before the views exist is applied by initView.
        timeText = java.lang.String.format(template, text)
        findViewById<TextView>(R.id.tvRecordTime)?.text = timeText
    }

    /*
    输入框特殊字符过滤
    */
    private fun filterInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val input = source.toString()

        //删除起点在前8个字符内时，保留原内容
        if (dstart < 8 && input.isEmpty() && dend > dstart) return dest?.subSequence(dstart, dend)

        if (input.contains("<") or input.contains(">") || input.contains("&")) {
            ToastUtil.showToast("不能输入 <,>,& 特殊符号", Gravity.CENTER)
            // Example: typing "a<b&" becomes "ab" and shows the warning toast.
            return input.replace(">", "").replace("<", "").replace("&", "")
        }

        // Returning source unchanged accepts the input, just as returning null would.
        return source
    }

    private fun deleteWords(start: Int, count: Int) {
        // Reads the old text, because result is updated only after this call; offsets refer to the
        // text before the edit.
        val deleted = this.result.substring(start, start + count)
        for (i in deleted.indices) {
            val index = start + i
            if (index < wordList.size) {
                removedWords.add(wordList[index])
            }
        }
        // Entries are gathered first and removed afterwards, because removing by index inside the
        // loop would shift the positions still to be read; remove(Object) drops the first entry
        // equal to each bean.
        removedWords.apply {
            forEach {
                wordList.remove(it)
            }
        }
        removedWords.clear()
    }

    private fun updateWord(start: Int, before: Int, count: Int, str: String) {
        var start = start
        var before = before
        // Every new character copies the bean of the first replaced character.
        val bean = wordList[start]
        var i = 0
        var j = 0
        // Each pass removes one old entry while any remain to replace, then inserts one new entry.
        // Example: start 2, before 1, count 3, "abc" replaces index 2 with a and inserts b at 3
        // and c at 4, a net gain of two entries.
        while (j < count) {
            if (before > 0) {
                wordList.removeAt(start)
                --before
            }
            val newStr = str.substring(i, i + 1)
            val newBean = bean.copy(newStr)
            wordList.add(start, newBean)
            ++i
            ++j
            ++start
        }
    }

    private fun insertText(start: Int, str: String) {
        // With no text left there is no neighbour to copy, so new characters take the first loaded
        // word's bean.
        if (TextUtils.isEmpty(this.result)) {
            var index = start
            for (i in str.indices) {
                val newWord: ResultVoice.ResultDtoListBean =
                    leftWordBean.copy(str.substring(i, i + 1))
                wordList.add(index, newWord)
                index++
            }
            return
        }

        // The character before the cursor is preferred as the source bean; the one after is used
        // only at the start of the text, and if neither exists nothing is added.
        val leftWord = wordList.getOrNull(start - 1)
        val rightWord = wordList.getOrNull(start)
        if (leftWord != null) {
            // When the left neighbour's wp is "p", the bean comes from the entry at the cursor, or
            // from the last loaded word when the cursor is at the end.
            if ("p" == leftWord.wp) {
                if (start < wordList.size) {
                    var index = start
                    for (i in str.indices) {
                        val newWord: ResultVoice.ResultDtoListBean = wordList[start].copy(str.substring(i, i + 1))
                        wordList.add(index, newWord)
                        index++
                    }
                } else {
                    var index = start
                    for (i in str.indices) {
                        val newWord: ResultVoice.ResultDtoListBean =
                            rightWordBean.copy(str.substring(i, i + 1))
                        wordList.add(index, newWord)
                        index++
                    }
                }
            } else {
                var index = start
                for (i in str.indices) {
                    // Example: typing "x" between "b" and "c" copies the bean of "b".
                    val newWord: ResultVoice.ResultDtoListBean = leftWord.copy(str.substring(i, i + 1))
                    wordList.add(index, newWord)
                    index++
                }
            }
        } else {
            if (rightWord != null) {
                var index = start
                for (i in str.indices) {
                    val newWord: ResultVoice.ResultDtoListBean = rightWord.copy(str.substring(i, i + 1))
                    wordList.add(index, newWord)
                    index++
                }
            }
        }
    }

    /*
    点击EditText
    */
    private fun onEditTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchStartY = event.rawY.toInt()
        }
        // Returning false lets the edit field still handle the touch, so cursor placement and
        // keyboard opening work as usual.
        return false
    }

    private fun setupListeners() {
        registerCallback(ShowAnimationCallback(this))
        window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        // One 100 ms vibration when the text is first shown, only if enabled and the device has a
        // vibrator.
        if (vibrateEnabled && vibrator.hasVibrator()) vibrator.vibrate(100);
        val edit = findViewById<AstConvertingEditText>(R.id.etContent)
        edit.filters = arrayOf<InputFilter>(
            InputFilter { source, start, end, dest, dstart, dend ->
                filterInput(source, start, end, dest, dstart, dend)
            },
            SpecialCharFilter()
        )
        edit.setOnTouchListener { v, event -> onEditTouch(v, event) }

        // Keeps wordList at one entry per character: replaced, removed and typed characters are
        // applied before result takes the new text.
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Example: replacing 5 characters with 2 first deletes the trailing 3 entries at
                // start + 2, then updateWord rewrites the remaining 2; replacing 2 with 5 deletes
                // nothing and updateWord removes 2 and inserts 5.
                if (before > count) deleteWords(start + count, before - count)
                val typed = s.subSequence(start, start + count).toString()
                // updateWord reads wordList[start], so an edit at or past the end of the list is
                // handled as a plain insertion.
                if (count > 0 && before > 0 && start < wordList.size) updateWord(start, minOf(before, count), count, typed)
                else if (count > 0) insertText(start, typed)
                result = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun onRenameClick(view: View) {
        val dialog = RenameDialog(context, title)
        dialog.confirmListener = object : RenameDialog.OnConfirmListener() {
            override fun confirm(name: String) = onRenameConfirm(name)
        }
        dialog.setOnDismissListener { onRenameDismiss() }
        dialog.show()
        // Set after show so adjustForKeyboard ignores the resizes caused by the rename dialog's
        // keyboard.
        renaming = true
    }
}
