/*
 * A full-screen dialog for voice note-taking. Tapping the mic asks AstManager to listen, and
 * recognized text is spliced into the edit box at the cursor. Interim results are shown
 * highlighted, and final results are committed to a text cache. Two pieces of state drive the
 * splice: cacheResult holds the committed content, and pendingText holds the text that sat after
 * the cursor when recording began, which marks where new speech goes. A global layout listener
 * detects the soft keyboard, and a five-entry undo stack records edits. init connects the service,
 * onStart resets all state and registers receivers, and onStop releases everything again.
 */
package com.evledex.asrsdk.ui.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.Aiist
import com.evledex.asrsdk.ui.WaveTextView
import com.evledex.asrsdk.ui.voicequickinput.widgets.ActionEditText2
import com.evledex.asrsdk.ui.voicequickinput.widgets.InterceptContainer
import pub.devrel.easypermissions.EasyPermissions
import unnamed.AppUtils
import unnamed.AstManager
import unnamed.AstServiceListener
import unnamed.BaseDialog
import unnamed.CommonDialog
import unnamed.DisplayUtil
import unnamed.EventCode
import unnamed.FileLogger
import unnamed.HistoryOperation
import unnamed.NetworkUtils
import unnamed.PermissionDialog2
import unnamed.PermissionRequester
import unnamed.StatusBarUtils
import unnamed.ToastUtil
import unnamed.TranslateTextUtils

/**
 * The dialog registers itself as the speech-service listener in init and as the edit box's
 * TextWatcher in initView. The result and connection callbacks post their UI work through a
 * main-looper Handler.
 */
class VoiceQuickInputDialog (context: Context) : BaseDialog(context, R.style.Theme_VoiceQuickInputDialog), TextWatcher, AstServiceListener {
    private val TAG = "VoiceQuickInputDialog"
    /**
     * Receives the content when send is tapped. It can also be set through
     * setVoiceQuickDoneClickConfirmListener, which returns the dialog for chaining.
     */
    var onVoiceQuickClickConfirmListener: VoiceQuickClickConfirmListener? = null

    private val closeView by lazy {findViewById<ImageView>(R.id.iv_close)}
    private val newLineView by lazy { findViewById<TextView>(R.id.iv_new_line) }
    private val recordingCenter //中间录音视图
            by lazy { findViewById<ImageView>(R.id.iv_recording_center) }
    private val recordingLeft //左边录音视图
            by lazy {findViewById<ImageView>(R.id.iv_recording_left)}

    private val recordingRight //右边录音视图
            by lazy {findViewById<ImageView>(R.id.iv_recording_right)}

    private val waveTextView by lazy {findViewById<WaveTextView>(R.id.tv_wave)}


    private val contentContainer by lazy {findViewById<InterceptContainer>(R.id.llContent)}


    private val bottomMaskView by lazy { findViewById<View>(R.id.bottomMaskView)}

    //麦克风按钮
    private val ivMic by lazy {findViewById<View>(R.id.ivMic)}

    private var activity: Activity? = null

    //键盘监听
    private var keyboardHeight = 0
    /**
     * The gap between the decor view height and the visible frame bottom must exceed this many
     * pixels to count as an open keyboard. For example, a height of 2400 and a visible bottom of
     * 1500 gives 900, which is more than 200, so the keyboard is shown and keyboardHeight becomes
     * 900.
     */
    val MIN_KEYBOARD_HEIGHT_PX = 200
    private var keyboardShown = false
    /**
     * Set to now + 900 ms on every wave toggle. startRecording needs now - waveDeadline >= 450, so
     * a new recording can begin only 1350 ms after the last toggle. For example, a toggle at
     * t=10000 sets the deadline to 10900, so a start is allowed from t=11350.
     */
    private var waveDeadline: Long = 0
    private val bottomLayout by lazy { findViewById<ConstraintLayout>(R.id.llBottom)}
    /**
     * One-shot flag. onWithdrawClick sets it before its own setText so that beforeTextChanged
     * skips pushing that restore onto the undo stack. The next beforeTextChanged call clears it.
     */
    private var ignoreTextChange = false
    private val inputText by lazy {findViewById<TextView>(R.id.tvInput)}
    private val completeView by lazy {findViewById<TextView>(R.id.tvComplete)}
    private val withdrawView by lazy {findViewById<TextView>(R.id.tvWithdraw)}
    private val container: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llContainer) }
    private val contentEdit by lazy {  findViewById<ActionEditText2>(R.id.etContent) }
    /**
     * True from the gated start in startRecording until resetState. While it is set, newline,
     * close, undo and send are ignored, and no undo snapshots are taken.
     */
    private var recording = false
    /**
     * The cursor position captured at recording start, clamped to 0 when selectionStart is
     * negative.
     */
    private var cursorIndex = 0
    /**
     * The part of cacheResult from the cursor to the end, captured at recording start.
     * onReceiveAstResult looks it up to find where recognized text is inserted. It is cleared when
     * the keyboard hides.
     */
    private var pendingText: String = ""
    /**
     * The committed content. It is updated by typing (only while the keyboard is up and no
     * recording is running), by undo, by final results and by the end of recognition. Interim
     * results are never written into it.
     */
    private val cacheResult = StringBuffer()
    private val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    val RC_SETTING = 107
    /**
     * Ripple center in screen coordinates, taken from the mic view on each tap.
     */
    private var waveX = 0f
    private var waveY = 0f
    /**
     * Counts mic taps that land within 500 ms of the last accepted tap. On reaching 4 it is reset
     * and frequentTimer starts.
     */
    private var rapidClickCount = 0
    /**
     * Time of the last accepted mic tap. onBottomMaskClick also reads it to detect a recording
     * shorter than 0.5 s.
     */
    private var lastClickTime: Long = 0
    /**
     * Snapshots of cursor and content, capped at 5 by pushUndo. Undo pops the newest entry first.
     */
    private val undoStack: ArrayList<HistoryOperation> = ArrayList<HistoryOperation>()

    //无网络
    var netSateReceiver: BroadcastReceiver? = null
    /**
     * Updated by the network receiver; startRecording refuses to start while this is false.
     */
    var isNetworkConnected  = true
    /**
     * Set false when the service connection fails, and true on success or when the network comes
     * back. The receiver shows the error toast only when this and the network are both down.
     */
    var isSocketConnected  = true


    /**
     * Drives frequentTimer's hint text and its length. It is read when that timer is built, which
     * fixes the duration at 4*250+100 = 1100 ms, and onFinish restores it to 4.
     */
    var frequentCountDown  = 4

    /**
     * Held in a field so that the very same instance can be removed in onStart and onStop.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }

    /**
     * Puts the container below the status bar (status bar height plus 50 dp), wires every click
     * and editor listener, and starts keyboard monitoring on the activity's decor view. It also
     * builds the network receiver, which onStart registers. The context is cast to Activity, so
     * the dialog must be built with an Activity context.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        val layoutParams = container.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = DisplayUtil.getStatusBarHeight(context) + DisplayUtil.dpToPxRounded(50f)
        findViewById<View>(R.id.backgroundView).setOnClickListener { view: View -> onBackgroundClick(view) }


        //键盘监听器
        activity =  context as Activity
        if (context is Activity) {
            activity = context as Activity
        }
        activity!!.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        closeView.setOnClickListener {
            view: View -> onCloseClick(view) }
        newLineView.setOnClickListener { view: View -> onNewLineClick(view)
        }
        withdrawView.setOnClickListener { view: View ->
            onWithdrawClick(
                view
            )
        }
        completeView.setOnClickListener { view: View ->
            onCompleteClick(
                view
            )
        }
        ivMic.setOnClickListener { view: View ->
            onMicClick(
                view
            )
        }
        bottomMaskView.setOnClickListener { view: View ->
            onBottomMaskClick(
                view
            )
        }
        contentEdit.setOnEditorActionListener { v, actionId, event ->

            onEditorAction(v, actionId, event)
        }

        contentEdit.addTextChangedListener(this)

        // On disconnect it marks the network down and shows the error toast only if the socket has
        // also failed. On reconnect it marks both the network and the socket as up.
        netSateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (!NetworkUtils.isConnected()) {
                    FileLogger.getInstance().write(TAG, "onMessage:------> 无网络连接")
                    isNetworkConnected = false
                    if(!isSocketConnected) {
                        networkConnectedError()
                    }
                }
                else{
                    isSocketConnected  = true
                    isNetworkConnected  = true
                    FileLogger.getInstance().write(TAG, "onMessage:------> 有网络连接")
                }
            }
        }
    }

    /**
     * The toast sits at the bottom, raised by the keyboard height, the navigation bar and 105 dp
     * so it stays visible. For example, a 900 px keyboard, a 120 px bar and 105 dp converting to
     * 315 px give a y offset of 1335.
     */
    fun networkConnectedError() {
        FileLogger.getInstance().write(TAG, "onMessage:------>networkConnectedError<------")
        val toast = Toast
            .makeText(activity, "当前网络异常,请检查后重试", Toast.LENGTH_SHORT)
        // 底部显示，偏移量包含键盘高度
        toast.setGravity(
            Gravity.BOTTOM,
            0,
            keyboardHeight + StatusBarUtils.getNavigationBarHeight(
                context
            ) + DisplayUtil.dpToPxRounded(105f))
        toast.show()
    }
    /**
     * 处理按键事件
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {

        // An editor action of IME_ACTION_NONE is handled as Enter and consumed by returning true.
        // Any other action is left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_NONE) {
            // 处理回车键
            insertNewLineAtCursor()
            return true
        }
        return false
    }

    private fun onNewLineClick(view: View) {
        insertNewLineAtCursor()
    }

    /**
     * 在光标位置插入换行符
     */
    private fun insertNewLineAtCursor() {
        if (recording) {
            return
        }
        val builder = SpannableStringBuilder()
        val beforeCursor = getContentText().substring(0, getCursorIndex())
        val afterCursor = getContentText().substring(getCursorIndex())
        builder.append(beforeCursor)
        builder.append("\n")
        builder.append(afterCursor)
        contentEdit.setText(builder)
        contentEdit.setSelection(getContentText().length - afterCursor.length)
    }

    private val bottomMask: View
        get() = bottomMaskView

    private fun onBackgroundClick(view: View) {
        dismiss()
    }

    /**
     * 键盘打开和隐藏监听
     */
    private fun onGlobalLayout() {
        val r = Rect()
        activity!!.window.decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight = activity!!.window.decorView.height
        val keypadHeight = screenHeight - r.bottom

        if (keypadHeight > MIN_KEYBOARD_HEIGHT_PX) {
            keyboardHeight = keypadHeight
            if (!keyboardShown) {
                keyboardShown = true
                "软键盘高度:----->" + keypadHeight
                FileLogger.getInstance().write(TAG, "contentHasFocus: --->")
                updateNewLineVisibility()
                contentEdit.isCursorVisible = true
                setWithdrawEnabled(!undoStack.isEmpty())
            }
        } else {
            if (keyboardShown) {
                keyboardShown = false
                updateNewLineVisibility()
                contentEdit.isCursorVisible = false
                setWithdrawEnabled(false)
                // 收起键盘时 清空 临时变量
                pendingText = ""
                contentEdit.setSelection(getContentText().length)
            }
        }
    }

    /**
     * Enables or disables the undo button and picks the matching text colour.
     */
    private fun setWithdrawEnabled(enabled: Boolean) {
        withdrawView.isEnabled = enabled
        withdrawView.setTextColor(
            ContextCompat.getColor(
                context,
                if (enabled) R.color.color_voice_edit_content_control_btn else R.color.color_voice_edit_content_control_btn_disable
            )
        )
    }

    override fun getLayoutResID(): Int {
        return R.layout.layout_voice_quick_input
    }

    private val micView: View
        get() = ivMic

    /**
     * 录音中不响应关闭
     */
    private fun onCloseClick(view: View) {
        if (recording) {
            return
        }
         AppUtils.hideKeyboard(context, contentEdit)
        dismiss()
    }

    /**
     * Ignores taps while the hint reads "请稍候", which startRecording sets until the service reports
     * a connection. The ripple center is the mic's screen location plus its left and top offsets.
     */
    private fun onMicClick(view: View) {
        if ("请稍候" == inputText.text) {
            return
        }
        // 记录点击位置，用于启动波纹动画
        var vLocation = IntArray(2)
        micView.getLocationOnScreen(vLocation)

        waveX = vLocation[0].toFloat() + micView.left
        waveY = vLocation[1].toFloat() + micView.top


        startRecording(true)
    }

    /**
     * The mask becomes visible only in the waiting state after the service connects, so this is
     * the stop action. If stopping comes less than 500 ms after the mic tap, the service is
     * released at once, state is reset and a "too short" toast is shown. Otherwise the session
     * ends through onReceiveAstResultEnd.
     */
    private fun onBottomMaskClick(view: View) {
       if (!recording) {
            return
        }
        FileLogger.getInstance().write(TAG, "onMessage:------>endVoiceToText<------><------>")
        AstManager.stopListening()
        //开始录音后不足 0.5 秒即结束，提示说话时间太短
         if (System.currentTimeMillis() - lastClickTime < 500){ // 0.5 秒
             FileLogger.getInstance().write(TAG, "onMessage:------>endVoiceToText<------> release 111")
             FileLogger.getInstance().write(TAG, "onMessage:------>fadeAnimation false endVoiceToText<------> release 111")
             AstManager.release()
             setWaveAnimation(false)
             resetState()
             if (keyboardShown) {
                 val toast = Toast
                     .makeText(activity, "说话时间太短!", Toast.LENGTH_SHORT)
                 toast.setGravity(
                     Gravity.BOTTOM,
                     0,
                     keyboardHeight + StatusBarUtils.getNavigationBarHeight(
                         context
                     ) + DisplayUtil.dpToPxRounded(105f))
                 toast.show()
             } else {
                 val toast = Toast
                     .makeText(activity, "说话时间太短!", Toast.LENGTH_SHORT)
                 toast.setGravity(
                     Gravity.BOTTOM,
                     0,
                     DisplayUtil.dpToPxRounded(105f)
                 )
                 toast.show()
             }

        }
    }

    /**
     * Sends at most the first 5000 characters of the content, then reports the event, hides the
     * keyboard and dismisses.
     */
    private fun onCompleteClick(view: View) {
        if (recording) return
        onVoiceQuickClickConfirmListener?.onClickDone(
            if (getContentText().length > 5000)
                getContentText().substring(0, 5000)
            else
                getContentText()

        )
        AppUtils.reportEvent(EventCode.EVENT_CMMO_CLICK_TRANSTRIBE_YYSJ)
        AppUtils.hideKeyboard(context, contentEdit)
        dismiss()
    }

    /**
     * 撤销
     */
    private fun onWithdrawClick(view: View) {
        if (recording) {
            return
        }
        if (undoStack.size == 0) return
        val last = undoStack.removeAt(undoStack.lastIndex)
        ignoreTextChange = true
        contentEdit.setText(last.content)
        cacheText(last.content)
        contentEdit.setSelection(last.cursorIndex)
        setWithdrawEnabled(!undoStack.isEmpty())
    }

    /**
     * 记录编辑框历史
     */
    private fun pushUndo(cursorIndex: Int, content: String) {
        // Drops the oldest entry once five are stored. For example, a sixth push removes index 0
        // and then appends, so the count stays at 5.
        if (undoStack.size >= 5) undoStack.removeAt(0)
        undoStack.add(HistoryOperation(cursorIndex, content))

        setWithdrawEnabled(!undoStack.isEmpty())
    }

    /**
     * The recording flag picks which hint to show and whether the content container is enabled.
     * The waiting flag switches between the animated recording icons (with the edit box's waiting
     * marker at the selection end and the stop mask) and the idle mic.
     */
    private fun updateInputState(
        recording: Boolean,
        recordingText: String,
        defaultText: String,
        waiting: Boolean
    ) {
        if (recording) {
            contentContainer.setEnable(false)
            inputText.text = recordingText
        } else {
            contentContainer.setEnable(true)
            inputText.text = defaultText
        }
        if (waiting) {
            showRecordingIcons()
            contentEdit.showWaiting(contentEdit.selectionEnd)
            bottomMask.visibility = View.VISIBLE
        } else {
            hideRecordingIcons()
            contentEdit.reset()
            bottomMask.visibility = View.GONE
        }
    }

    /**
     * Loads the animated mic and wave drawables through Glide with resource disk caching. It does
     * nothing when there is no activity.
     */
    private fun showRecordingIcons() {
        val activity = activity ?: return
        Glide.with(activity).load(R.drawable.icon_mic_gif).apply(
            RequestOptions().diskCacheStrategy(
                DiskCacheStrategy.RESOURCE
            )
        ).into(recordingCenter)
        Glide.with(activity).load(R.drawable.icon_voice_wave_gif_one).apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        )
            .into(recordingLeft)
        Glide.with(activity).load(R.drawable.icon_voice_wave_gif_one).apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        )
            .into(recordingRight)
        micView.visibility = View.GONE
        recordingCenter.visibility = View.VISIBLE
        recordingLeft.visibility = View.VISIBLE
        recordingRight.visibility = View.VISIBLE
    }

    private fun hideRecordingIcons() {
        micView.visibility = View.VISIBLE
        recordingCenter.visibility = View.GONE
        recordingLeft.visibility = View.GONE
        recordingRight.visibility = View.GONE
    }

    private fun updateNewLineVisibility() {
        newLineView.visibility = if (keyboardShown) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Returns selectionStart, which can be negative with no selection; startRecording clamps that
     * case to 0.
     */
    private fun getCursorIndex(): Int {
        FileLogger.getInstance().write(TAG, "onMessage:------>getCursorIndex<------> "+contentEdit.selectionStart)
        return contentEdit.selectionStart
    }

    private fun getContentText(): String {
        return contentEdit.getContent()
    }

    /**
     * Replaces the cache's whole content with the given text.
     */
    private fun cacheText(text: String?) {
        cacheResult.delete(0, cacheResult.length)
        cacheResult.append(text)
    }

    /**
     * Snapshots the pre-change content and cursor before every edit made outside recording,
     * including programmatic ones such as newline insertion. onStart clears the stack after its
     * own setText, which discards the snapshot that call pushes.
     */
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        if (ignoreTextChange) {
            ignoreTextChange = false
            return
        }

        // 只在非录音状态记录撤销历史
        if(!recording) {
            val cursor = contentEdit.selectionStart
            pushUndo(cursor, contentEdit.text.toString())
        }
        ignoreTextChange = false
    }

    /**
     * Mirrors edits into the cache only while the keyboard is up and no recording is running. The
     * other writers to the edit box update the cache themselves.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (keyboardShown && !recording) {
            cacheText(s.toString())
        }
    }

    override fun afterTextChanged(s: Editable) {
        updateCompleteButton()
    }

    /**
     * 识别结束：固定文本并恢复状态
     */
    private fun onEndVoiceToText() {
        FileLogger.getInstance().write(TAG, "onMessage:------>endVoiceToText<------> release 222")
        val builder = SpannableStringBuilder()
        builder.append(getContentText())

        setContentAndSelection(
            builder,
            getCursorIndex()
        )

        contentEdit.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_voice_input_content
            )
        )

        cacheText(getContentText())

        FileLogger.getInstance().write(TAG, "onMessage:------>fadeAnimation false endVoiceToText<------> release 222")
        AstManager.release()
        setWaveAnimation(false)
        resetState()
    }

    /**
     * 设置内容并把光标移到指定位置
     * @param builder
     * @param cursor
     */
    private fun setContentAndSelection(
        builder: SpannableStringBuilder,
        cursor: Int
    ) {
        contentEdit.setText(builder)
        contentEdit.setSelection(cursor)
        contentEdit.showWaiting(cursor)
    }

    /**
     * Marking the socket down lets a later network-loss broadcast show the error toast.
     */
    private fun onAstServiceFailed() {
        FileLogger.getInstance().write(TAG, "onMessage:------>fadeAnimation false onConnectAstServiceFailed<------")
        isSocketConnected = false
        setWaveAnimation(false)
        resetState()
    }

    /**
     * While recording, this enters the waiting state: the hint becomes "点击结束", the stop mask
     * appears and the device vibrates for 100 ms. The wave is shown in every case.
     */
    private fun onAstServiceSuccess() {
        isSocketConnected  = true
        updateInputState(recording, "点击结束", "点击话筒开始转写", recording)
        if (recording) {
            vibrator.vibrate(100)
        }

        FileLogger.getInstance().write(TAG, "onMessage:------>fadeAnimation true onConnectAstServiceSuccessfully<------")
        setWaveAnimation(true)
    }

    override fun findView(view: View) {
        super.findView(view)
    }

    /**
     * The permission check comes first for every call. The call with false from delayTimer stops
     * after that check, so opening the dialog only asks for microphone access. The call with true
     * adds the network check, cursor placement, an undo snapshot, rapid-tap throttling and the
     * gated start.
     */
    private fun startRecording( resultText: Boolean) {


        // Confirming requests RECORD_AUDIO with request code 104. Cancelling dismisses this whole
        // dialog.
        if (!EasyPermissions.hasPermissions(
                context,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            val permissionDialog = PermissionDialog2(context)
            permissionDialog.withTitleAndContent(
                "语音速记需要访问您的麦克风权限",
                "权限开启后将用于语音速记的录音功能"
            )
            permissionDialog.clickListener =
                object : CommonDialog.DialogClickListener() {
                    override fun onConfirm(): Boolean {
                        val activity = context as Activity
                        TranslateTextUtils.formatPermissionRationale(R.string.record_audio)
                        PermissionRequester.requestPermissions(
                            activity,
                            104,
                            Manifest.permission.RECORD_AUDIO
                        )
                        return super.onConfirm()
                    }

                    override fun onCancel(): Boolean {
                        this@VoiceQuickInputDialog.dismiss()
                        return super.onCancel()
                    }
                }
            permissionDialog.show()
            return
        }

        if (resultText) {
            if (!isNetworkConnected) {
                networkConnectedError()
                return
            }
            FileLogger.getInstance().write(TAG, "onMessage:------>startVoiceToText<------><------>")
            // With the keyboard hidden, recognized text goes at the end; otherwise it goes at the
            // focused cursor.
            if (!keyboardShown) {
                contentEdit.setSelection(getContentText().length)
            } else {
                contentEdit.requestFocus()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if ((findViewById<View>(R.id.content) as NestedScrollView?) != null) {
                    val nestedScrollView =
                        findViewById<NestedScrollView?>(R.id.content)
                }
            }

            // 录音前保存一次历史
            pushUndo(getContentText().length, getContentText())

            // For example, with taps at t=1000, 1300, 1600, 1900 and 2200, each tap after the
            // first is within 500 ms, so the counter goes from 1 to 4. The fourth increment starts
            // frequentTimer and returns before lastClickTime is updated.
            if (System.currentTimeMillis() - lastClickTime < 500 && true) { // 0.5 秒
                rapidClickCount++
                FileLogger.getInstance().write(TAG, "onMessage:------>startVoiceToText<------> 点击过于频繁 --->" + rapidClickCount)
                if (rapidClickCount >= 4) {
                    rapidClickCount = 0
                    FileLogger.getInstance().write(TAG, "onTick: ---->" + frequentCountDown + " start  -----> start")
                    frequentTimer.start()
                    FileLogger.getInstance().write(TAG,
                         "onMessage:------>startVoiceToText<------> 点击过于频繁，请稍后再点"
                    )
                    return
                }
            }
            lastClickTime = System.currentTimeMillis()

            // Starts only when the wave cooldown has passed and no recording is running.
            if (System.currentTimeMillis() - waveDeadline >= 450 && !recording) {
                recording = true
                cursorIndex = getCursorIndex()

                // 光标无效时从头开始
                if (cursorIndex < 0) {
                    cursorIndex = 0
                }

                // Captures the tail after the cursor. For example, a cache of "hello world" with
                // the cursor at 5 gives pendingText " world". When the cursor is past the cache
                // length, the previous pendingText is kept.
                if (cacheResult.length >= cursorIndex) {
                    pendingText = cacheResult.substring(cursorIndex)
                }

                // Shows "请稍候" without the waiting icons, blanks the send label so
                // updateCompleteButton disables it, disables undo, then starts listening.
                updateInputState(true, "请稍候", "点击话筒开始转写", false)

                updateNewLineVisibility()
                completeView.text = ""
                updateCompleteButton()
                setWithdrawEnabled(false)
                AstManager.startListening()


                FileLogger.getInstance().write(TAG, "onMessage:------>startVoiceToText<------>111<------>")
            }
        }
    }

    /**
     * Full-screen window anchored to the bottom, using the dialog's animation resource.
     */
    override fun setWindow() {
        val window = window
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.setWindowAnimations(animationsRes)
        window.attributes = lp
    }

    /**
     * Refreshes the hint for the current recording flag and leaves the idle mic shown.
     */
    private fun onAstServiceDisconnected() {
        refreshInputHint()
    }

    private fun refreshInputHint() {
        updateInputState(recording, "请稍候", "点击话筒开始转写", false)
    }

    /**
     * 波纹动画：显示或收起
     */
    private fun setWaveAnimation(isShow :Boolean) {
        FileLogger.getInstance().write(TAG, "onMessage:------>endVoiceToText<------> ACTION_ waveAnimation <------")
        var waveColor = ContextCompat.getColor(
            context,
            R.color.color_F7F7F7
        )
        var colorForeground = ContextCompat.getColor(
            context,
            R.color.color_gray_divider_de
        )
        val wave = waveTextView.waveDrawable
        wave.setCenter(waveX, waveY) //总是更新中心点

        if (isShow) {
            //显示波纹
            wave.setColors(
                waveColor, colorForeground
            )
            wave.show()
            val now = System.currentTimeMillis()

            waveDeadline = now + 450 + 450

        } else {
            //收起波纹
            wave .setColors(
                colorForeground, waveColor
            )
            wave.hide()
            val now = System.currentTimeMillis()

            waveDeadline = now + 450 + 450
        }
    }

    fun setVoiceQuickDoneClickConfirmListener(onVoiceQuickClickConfirmListener: VoiceQuickClickConfirmListener): VoiceQuickInputDialog {
        this.onVoiceQuickClickConfirmListener = onVoiceQuickClickConfirmListener
        return this
    }

    /**
     * Refuses to open with a bottom toast when AppUtils.isReady() is false. Otherwise it reports
     * the open event and then shows the dialog.
     */
    override fun show() {
        if (!AppUtils.isReady()) {
            FileLogger.getInstance().write(TAG, "show: 失败---->请先授权再进入语音速记")
            ToastUtil.showBottomToast("请先授权再进入语音速记")
            return
        }
        AppUtils.reportEvent(EventCode.EVENT_CMMO_OPEN_TRANSTRIBE_YYSJ)

        super.show()
        FileLogger.getInstance().write(TAG, "show: ---->")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Resets content, cache, undo history, labels and buttons for each showing. The layout
     * listener is removed before it is re-added, so the listener added in initView is not attached
     * twice.
     */
    override fun onStart() {
        super.onStart()
        FileLogger.getInstance().write(TAG, "onStart: ---->")
        contentEdit.setText("")
        pendingText = ""
        cacheResult.setLength(0)
        undoStack.clear()
        setWithdrawEnabled(!undoStack.isEmpty())
        updateNewLineVisibility()
        contentEdit.setSelection(getContentText().length)
        contentEdit.setCursorVisible(false)
        completeView.text = "发送"
        updateCompleteButton()
        bottomLayout.visibility = View.VISIBLE
        // Fires startRecording(false) after 50 ms, which runs the permission check once the dialog
        // is up.
        delayTimer.start()
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        // Registered on each showing, as onStop unregisters it on each.
        AppUtils.registerNetworkReceiver(activity, netSateReceiver)

    }

    /**
     * Releases recognition, timers and recording state through clear, then detaches the layout
     * listener and the network receiver.
     */
    override fun onStop() {
        FileLogger.getInstance().write(TAG, "onStop: ---->")

        super.onStop()
        clear()
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)

        if (netSateReceiver != null) {
            context.unregisterReceiver(netSateReceiver)

        }
    }

    /**
     * 更新发送按钮的可用状态
     */
    private fun updateCompleteButton() {
        val text: String = completeView.text.toString()

        val input = contentEdit.getContent().trim()

        if (text == "发送" && !input.isEmpty()) { // 处于常态 且 内容不为空
            completeView.setEnabled(true)
            completeView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_voice_edit_content_control_btn
                )
            )
        } else {
            completeView.setEnabled(false)
            completeView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_voice_edit_content_control_btn_disable
                )
            )
        }
    }

    /**
     * Shows or hides the keyboard to match the tracked keyboard state, releases the service,
     * collapses the wave, returns to idle and cancels both timers.
     */
    fun clear() {
        if (keyboardShown) {
            FileLogger.getInstance().write(TAG, "clear: ----> isKeyboardShow true")
            AppUtils.showKeyboard(activity, contentEdit)
        } else {
            FileLogger.getInstance().write(TAG, "clear: ----> isKeyboardShow false ")
            AppUtils.hideKeyboard(activity, contentEdit)
        }
        AstManager.release()
        FileLogger.getInstance().write(TAG, "onMessage:------>fadeAnimation true clear<------")
        setWaveAnimation(false)
        resetState()
        delayTimer.cancel()
        frequentTimer.cancel()
    }

    private fun resetState() {
        // Restores the label before updateCompleteButton reads it. recording is cleared last,
        // after the UI is back to idle.
        completeView.text = "发送"
        updateCompleteButton()

        updateNewLineVisibility()
        setWithdrawEnabled(true)
        //录音相关恢复
        updateInputState(false, "请稍候", "点击话筒开始转写", false)
        recording = false
    }

    /**
     * A one-shot 50 ms timer whose only effect is onFinish.
     */
    private var delayTimer: CountDownTimer = object : CountDownTimer(
        50,
        50
    ) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
                startRecording( false)
        }
    }

    /**
     * Runs at construction, so the service connects and callbacks can arrive before the dialog is
     * shown.
     */
    init {
        AstManager.setListener(this)
        AstManager.connect()
    }

    /**
     * 频繁点击后的倒计时提示
     */
    private var frequentTimer: CountDownTimer = object : CountDownTimer(
        frequentCountDown * 250 + 100L,
        250
    ) {
        override fun onTick(millisUntilFinished: Long) {


            FileLogger.getInstance().write(TAG, "onTick: ---->" + frequentCountDown + " onTick  ----->" + millisUntilFinished)

            inputText.text =
                if (frequentCountDown == 0) "点击话筒开始转写"
                else if (frequentCountDown > 3) "您点击过于频繁"
                else "" + frequentCountDown


            frequentCountDown--
        }

        override fun onFinish() {
            FileLogger.getInstance().write(TAG, "onTick: ---->" + frequentCountDown + " onFinish")
            frequentCountDown = 4
            inputText.text = "点击话筒开始转写"
        }
    }

    /**
     * The insertion point is the last occurrence of pendingText in the cache, so speech lands just
     * before the tail that followed the cursor. An empty pendingText gives the cache length, which
     * appends. For example, a cache of "hello world" with pendingText " world" gives an index of
     * 5, and the interim result "there" shows "hellothere world".
     */
    override fun onReceiveAstResult(aiist: Aiist) {
        val recognizedText: String = aiist.getContentStrWithoutSpace(
            TextUtils.isEmpty(cacheResult) // 原始缓存是否为空
        )


        // 始终从缓存重建显示内容
        val resultText = SpannableStringBuilder()

        // 查找插入点：临时变量代表光标之后的文本
        var startIndex = cacheResult.lastIndexOf(pendingText) // 查找最后一次出现的位置
        if (startIndex < 0) startIndex = 0

        // A final result is inserted into the cache permanently, so successive finals stack up in
        // order before the same tail.
        if (aiist.isFinalResult()) {
            // ---【最终结果】---

            // 将识别内容写入缓存 (确认上屏)
            TextUtils.isEmpty(cacheResult)
            cacheResult.insert(startIndex, recognizedText)

            // 用更新后的缓存重建 UI
            resultText.append(cacheResult.toString())
        } else {
            // ---【临时结果】---

            TextUtils.isEmpty(cacheResult)
            // 从 startIndex 断开
            val before: String = cacheResult.substring(0, startIndex)
            val after: String = cacheResult.substring(startIndex)

            resultText.append(before)

            // 拼接新的识别结果 (高亮显示)
            resultText.append(
                AppUtils.highlightKeyword(
                    recognizedText,
                    recognizedText,
                    -0x6f6f6f
                )
            )

            resultText.append(after)
        }


        // 确定光标位置：放在临时变量之前
        var newCursorIndex =
             resultText.lastIndexOf(pendingText)

        if (newCursorIndex > resultText.length || TextUtils.isEmpty(pendingText)) {
            // 没有临时变量时，将光标置于末尾
            newCursorIndex = resultText.length

        }

        val finalCursorIndex = newCursorIndex

        // 在主线程更新 UI
        Handler(Looper.getMainLooper()).post {
            setContentAndSelection(resultText, finalCursorIndex)
        }
    }

    /**
     * Finalizes the text and returns to idle on the main thread.
     */
    override fun onReceiveAstResultEnd() {

        FileLogger.getInstance().write(TAG, "onMessage:------>AstServiceListener onReceiveAstResultEnd<------")
        Handler(Looper.getMainLooper()).post { onEndVoiceToText() }
    }

    fun onCloseAstService() {
    }

    override fun onConnectAstServiceSuccessfully() {
        FileLogger.getInstance().write(TAG, "onMessage:------>AstServiceListener onConnectAstServiceSuccessfully<------")
        Handler(Looper.getMainLooper()).post { onAstServiceSuccess() }
    }

    override fun onConnectAstServiceFailed() {
        FileLogger.getInstance().write(TAG, "onMessage:------>AstServiceListener onConnectAstServiceFailed<------")
        Handler(Looper.getMainLooper()).post { onAstServiceFailed() }
    }

    override fun onConnectAstService() {
        FileLogger.getInstance().write(TAG, "onMessage:------>AstServiceListener onConnectAstService<------")
        Handler(Looper.getMainLooper()).post { onAstServiceDisconnected() }
    }

    override fun onInitAstServiceConfig() {
    }

    /**
     * A config failure collapses the wave and returns to idle.
     */
    override fun onInitAstServiceConfigFailed() {
        FileLogger.getInstance().write(TAG, "onMessage:------>fadeAnimation false onInitAstServiceConfigFailed<------")
        setWaveAnimation(false)
        resetState()
    }


}
