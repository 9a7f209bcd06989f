/*
 * Drives a voice dictation screen: it starts and stops speech recognition through AstManager,
 * merges recognized text into the note at the cursor, and saves, loads, exports and shares the
 * note through ApiUtil services. Recognition callbacks arrive through AstServiceListener and are
 * posted to the main thread before they touch the view. mCacheResult holds the committed text, and
 * mPendingText holds the text after the cursor that anchors where new speech is inserted.
 * startRecording sets up that state and then calls AstManager.startListening. onReceiveAstResult
 * then renders partial results, and onReceiveAstResultEnd or stopListening ends the session
 * through resetUi. SaveObserver and ResultObserver copy server replies back into voiceQuickEntity
 * and the view.
 */
package unnamed

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.Aiist
import com.evledex.asrsdk.bean.ContactUserEntity
import com.evledex.asrsdk.bean.VoiceQuickEntity
import com.evledex.asrsdk.bean.VoiceQuickResultRequectEntity
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.ShareWithEmail
import com.evledex.asrsdk.ui.voicequickinput.VoiceQuickInputActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as the presenter for VoiceQuickInputActivity and as the listener for recognition service
 * events, so both user actions and service callbacks change the same fields.
 */
class VoiceQuickInputPresenter constructor(view: VoiceQuickInputActivity) : BasePresenter<RecordView>(view), AstServiceListener {


    /**
     * Holds the cursor index minus one, clamped to -1, which is set when recording starts.
     */
    private var mCurrentCursor: Int = 0// 当前光标所在位置
    /**
     * Set in startRecording and cleared in resetUi; startRecording uses it to ignore a second
     * start while a session is active.
     */
    var recording = false
    /**
     * Only "cn" and "en" switch the recognizer; getLanguageName maps any other value to an error
     * label.
     */
    var mLanguage = "cn"
    /**
     * Holds the committed text that followed the cursor when recording started; results are
     * inserted just before its last occurrence in the text.
     */
    private var mPendingText = ""
    /**
     * Holds the committed note text; final results are inserted into it, while partial results are
     * only rendered and never stored.
     */
    val mCacheResult = StringBuffer()
    /**
     * Holds the undo history; each start attempt pushes a snapshot of the content length and text.
     */
    val mResultList = ArrayList<HistoryOperation>()
    lateinit var voiceQuickEntity: VoiceQuickEntity
        private set
    var mVoiceName: String = ""
    /**
     * Selects the hint text: 0 gives the tap-to-talk hint and 90 px of bottom view height, and any
     * other value gives the press-and-hold hint and 70.
     */
    var mode = 0
    /**
     * Counts consecutive start attempts made less than 500 ms apart; the fourth one triggers the
     * lockout countdown.
     */
    private var retryCount = 0
    private var lastStartTime = 0L
    /**
     * Set by stopListening so that onConnectTimeout skips its timeout toast when the user has
     * already stopped.
     */
    private var stopped = false
    var mDefaultName: String? = null

    /**
     * 倒计时计数
     */
    private var countdown = 4
    /**
     * Runs the lockout after rapid clicks: 1100 ms in 250 ms ticks, with the input disabled until
     * onFinish re-enables it.
     */
    private var countDownTimer = object : CountDownTimer(1100L,//倒计时时间 1100
            250L) {


        override fun onFinish() {
            val log = "onTick: ---->" + countdown + " onFinish"

            // Restores the starting value so that the next lockout begins with the warning text
            // again.
            countdown = 4
            view.getInputView().text = hintText
            view.getInputLayout().isEnabled = true
        }

        override fun onTick(l: Long) {
            val log = "onTick: ---->" + countdown + " onTick  ----->" + l

            // With countdown starting at 4, the first tick shows the too-frequent warning, and
            // later ticks show 3, 2 and 1; the value 0 shows the hint.
            view.getInputView().text = when (countdown) {
                0 -> hintText
                in 4..Int.MAX_VALUE -> "您点击过于频繁"
                else -> countdown.toString()
            }

            countdown--
        }
    }


    /**
     * Computed on every read, so a change to mode takes effect the next time any state update
     * reads it.
     */
    val hintText: String
        get() = if (mode == 0) "点击开始说话" else "请按住说话"


    /**
     * 录音文本显示
     */
    private fun showFinalResult() {
        val sp = SpannableStringBuilder()
        // Re-sets the view's current text with plain spans, which drops the highlight left by
        // partial results, keeps the cursor, and then copies that text into mCacheResult.
        sp.append(view!!.getContent())
        view!!.setContentText(sp, view!!.getCursorIndex())
        view!!.resetContentColor()
        setCacheResult(view!!.getContent())
        view!!.onRecordingChanged(false)
        resetUi()
    }

    /**
     * 编辑文本输入
     */
    private fun updateResultText(spannableStringBuilder: SpannableStringBuilder, cursorIndex: Int) {
        view?.setContentText(spannableStringBuilder, cursorIndex)
    }

    /**
     * 导出Word
     */
    private fun exportWordFile(wordFilePath: String) {
        view!!.shareFile("导出WORD文件", wordFilePath)
        view!!.dismissLoading()
    }

    /**
     * 正在连接语音识别服务
     */
    private fun showPreparing() {
        view!!.updateRecordingState(recording, "请稍候", hintText, false)
    }

    /**
     * 导出Word失败
     */
    private fun onExportFailed(msg: String) {
        view!!.dismissLoading()
        ToastUtil.showBottomToast(msg)
    }

    /**
     * 获取联系人数据
     */
    fun loadContacts(onSuccess: BasePresenter.SuccessCallback<List<ContactUserEntity>>, onFailed: BasePresenter.ErrorCallback) {
        // Reports errors with a toast built here, not through onFailed.
        subscribe(ApiUtil.getService().getContacts(), onSuccess, BasePresenter.ErrorCallback { ToastUtil.showBottomToast(it) })
    }

    /**
     * 分享给指定邮箱
     */
    fun loadShareList(emails: ShareWithEmail, onSuccess: BasePresenter.SuccessCallback<List<ShareWithEmail.SharewithDto>>, onFailed: BasePresenter.ErrorCallback) {
        subscribe(ApiUtil.getService().shareWithEmail(emails), onSuccess, onFailed)
    }


    /**
     * 搜索联系人
     */
    fun searchContacts(key: String, onSuccess: BasePresenter.SuccessCallback<List<ContactUserEntity>>, onFailed: BasePresenter.ErrorCallback) {
        subscribe(ApiUtil.getService().searchContacts(key, null), onSuccess, onFailed)
    }

    /**
     * 连接超时失败
     */
    private fun onConnectTimeout() {
        view?.apply {
            ignoreNetworkError(false)
            onRecordingChanged(false)
            resetUi()
            if (!stopped) {
                ToastUtil.showBottomToast("连接超时，请稍后再试")
            }
        }
    }

    /**
     * 连接成功
     */
    private fun onConnected() {
        view!!.apply {
            // Sets the bottom view to 90 when mode is 0 and to 70 otherwise.
            setBottomViewHeight(if (mode == 0) 90 else 70)
            ignoreNetworkError(true)
            // Vibrates only if recording is still set, because a stop can arrive before the
            // connection finishes.
            updateRecordingState(recording, "松开结束", hintText, recording)
            if (recording) {
                getVibrator().vibrate(100)
            }
            onRecordingChanged(true)
        }

    }

    override fun onConnectAstService() { // 正在连接识别服务
        // Service callbacks are posted to the main looper so that the view is updated on the UI
        // thread whichever thread delivers them.
        Handler(Looper.getMainLooper()).post { showPreparing() }
    }

    override fun onConnectAstServiceFailed() { //连接识别服务失败
        Handler(Looper.getMainLooper()).post { onConnectTimeout() }
    }

    override fun onConnectAstServiceSuccessfully() {
        Handler(Looper.getMainLooper()).post { onConnected() }
    }

    override fun onInitAstServiceConfig() {

    }

    override fun onInitAstServiceConfigFailed() {
        // Unlike the other callbacks, this one updates the view directly and does not post to the
        // main thread.
        view!!.onRecordingChanged(false)
        resetUi()
    }

    override fun onReceiveAstResult(aiist: Aiist) {
        // The emptiness of mCacheResult is passed as a flag, so the service result is formatted
        // differently when it is the first text in the note.
        val contentStrWithoutSpace = aiist.getContentStrWithoutSpace(TextUtils.isEmpty(mCacheResult), AppConfig.filterModalWord)

        val spannableStringBuilder = SpannableStringBuilder()
        // Locates the insertion point. With cache "abcdef" and the cursor after "abc",
        // mPendingText is "def" and the index is 3; with an empty mPendingText, lastIndexOf
        // returns the full length and the result is appended.
        var cursorIndex = mCacheResult.lastIndexOf(mPendingText)
        if (cursorIndex < 0) {
            cursorIndex = 0
        }

        if (aiist.isFinalResult()) {
            if (TextUtils.isEmpty(mCacheResult)) {

            }
            // A final result is committed into mCacheResult, so later partial results build on it.
            mCacheResult.insert(cursorIndex, contentStrWithoutSpace)
            spannableStringBuilder.append(mCacheResult.toString())
        } else {
            if (TextUtils.isEmpty(mCacheResult)) {
            }
            // A partial result is not stored: it is rendered highlighted between the text before
            // and after the insertion point, so the next partial result replaces it.
            val str_First = mCacheResult.substring(0, cursorIndex)
            val str_End = mCacheResult.substring(cursorIndex)
            spannableStringBuilder.append(str_First)
            spannableStringBuilder.append(AppUtils.highlightKeyword(contentStrWithoutSpace, contentStrWithoutSpace, -7303023))

            spannableStringBuilder.append(str_End)
        }

        // Places the cursor just after the new text, before mPendingText: "abc" + "XY" + "def"
        // gives 5. It falls back to the end when nothing follows the cursor.
        cursorIndex = spannableStringBuilder.lastIndexOf(mPendingText)
        val cursorIndex_final = if (spannableStringBuilder.length < cursorIndex || TextUtils.isEmpty(mPendingText)) spannableStringBuilder.length else cursorIndex
        val finalSpannableStringBuilder = spannableStringBuilder
        val runnable =
                object : Runnable {
                    override fun run() {
                        updateResultText(finalSpannableStringBuilder, cursorIndex_final)
                    }
                }
        // The UI update runs only when the view is a FragmentActivity; otherwise the result is not
        // shown.
        if (view is FragmentActivity) {
            (view as FragmentActivity?)!!.runOnUiThread(runnable)
        }
    }

    override fun onReceiveAstResultEnd() {
        // Ends the recognizer session before the null check, so the session ends even when no view
        // is attached.
        AstManager.finishListening()
        if (view == null) {
            return
        }

        Handler(Looper.getMainLooper()).post { showFinalResult() }
    }

    /**
     * 设置语音类型
     */
    fun setLanguage(lang: String) {
        // Returns early for the current language, so the recognizer is not switched again and the
        // view is not updated.
        if (lang == mLanguage)
            return

        mLanguage = lang
        if (mLanguage == "cn") {
            AstManager.switchToChinese()
        } else if (mLanguage == "en") {
            AstManager.switchToEnglish()
        }

        view?.setLanguage(mLanguage, getLanguageName())

    }

    /**
     * 开始录音
     */
    fun startRecording() {
        stopped = false
        // Checks the microphone first; when another app holds it, no undo snapshot is taken and
        // the throttle state is left as it is.
        if (!AppUtils.isRecordingAvailable()) {
            ToastUtil.showBottomToast("其他APP正在使用麦克风录音！")
            return
        }
        // Pushes an undo snapshot on every attempt that gets past the microphone check, including
        // attempts later rejected by the throttle or the recording guard.
        addResult(view!!.getContent().length, view!!.getContent())

        // Starts within 500 ms of the previous start accumulate; on the fourth, the counter
        // resets, the input is locked and the countdown runs instead of recording.
        if (System.currentTimeMillis() - lastStartTime < 500) {
            retryCount++
            val clickLog = "onMessage:------>startVoiceToText<------> 点击过于频繁 --->$retryCount"
            if (retryCount >= 4) {
                retryCount = 0
                view!!.getInputLayout().isEnabled = false
                val timerLog = "onTick: ---->" + countdown + " start  -----> start"

                countDownTimer.start()
                return
            }
        }
        // Updated even for attempts rejected below, so the 500 ms window is measured from the
        // latest attempt.
        lastStartTime = System.currentTimeMillis()

        //当点击时间小于时间缩短时，不给予显示
        if (System.currentTimeMillis() - view!!.getAnimationEndTime() < 450L) {
            return
        }

        if (recording)
            return
        recording = true

        // 获取当前光标
        mCurrentCursor = view?.getCursorIndex() ?: 0

        // 计算准备追加结果的位置
        mCurrentCursor -= 1
        // Clamps to -1 so that substring(mCurrentCursor + 1) begins at 0 when the cursor is at the
        // start.
        if (mCurrentCursor < 0) {
            mCurrentCursor = -1
        }

        // mPendingText becomes the cached text after the cursor; when the cache is not longer than
        // mCurrentCursor, the previous value stays.
        if (mCacheResult.length > mCurrentCursor) {
            mPendingText = mCacheResult.substring(mCurrentCursor + 1)
        }

        // Locks language switching, undo and typing while listening; resetUi unlocks them all.
        view!!.getSwitchView().visibility = View.INVISIBLE
        view!!.updateRecordingState(true, "请稍候", hintText, false)
        view!!.getCompleteView().text = ""
        view!!.hideSoftInput()
        view!!.setWithdrawEnabled(false)
        view!!.setInputEnabled(false)

        AstManager.startListening()

    }


    /**
     * 关闭识别
     */
    fun stopListening() {
        // Sets stopped before stopping, so a connection timeout reported after this point shows no
        // toast.
        stopped = true
        AstManager.stopListening()
        view!!.getLooseEndView().visibility = View.GONE
        // A stop within 500 ms of the last start ends the session at once and shows the too-short
        // message; otherwise the UI resets when onReceiveAstResultEnd calls showFinalResult.
        if (System.currentTimeMillis() - lastStartTime < 500) {
            AstManager.finishListening()

            view!!.run {
                onRecordingChanged(false)
                resetUi()
                showTooShortToast()
            }

        }
    }


    /**
     * 清空结果
     */
    fun clearResults() {
        mResultList.clear()
        view?.setWithdrawEnabled(!mResultList.isEmpty())
    }


    /**
     * 获取语言类型描述
     */
    fun getLanguageName(): String {
        // Maps "cn" and "en" to display labels and any other value to an error label.
        return when (mLanguage) {
            "cn" -> "中文"
            "en" -> "英文"
            else -> "出错了"
        }
    }

    /**
     * 重置识别布局
     */
    fun resetUi() {
        // Requires an attached view; resetUi is called from service callbacks and from
        // stopListening.
        val view = this.view!!

        view.getCompleteView().text = "完成"
        view.hideSoftInput()
        view.getLooseEndView().visibility = View.GONE
        view.setWithdrawEnabled(true)
        view.getInputView().setBackgroundResource(R.drawable.bg_btn_voice_input_ast)
        // Clears recording after the state update, so startRecording accepts a new start from this
        // point on.
        view.updateRecordingState(false, "请稍候", hintText, false)
        recording = false
        view.getSwitchView().visibility = View.VISIBLE
        view.setInputEnabled(true)
    }


    /**
     * 生成默认语音名称
     */
    fun buildVoiceName(): String {
        // Builds month-day plus a fixed label plus hour and minute in 24-hour form: 5 March at
        // 14:07 gives "3月5日语音速记1407". The name is also kept in mDefaultName.
        val formatter = SimpleDateFormat("M月d日", Locale.CHINA)
        val formatterTime = SimpleDateFormat("HHmm", Locale.CHINA)
        val dateString = formatter.format(Date(System.currentTimeMillis()))
        val timeString = formatterTime.format(Date(System.currentTimeMillis()))
        mDefaultName = "$dateString" + "语音速记$timeString"
        return "$dateString" + "语音速记$timeString"
    }

    /**
     * 添加结果
     */
    fun addResult(cursorIndex: Int, content: String) {
        // The list only grows here and is emptied in clearResults; the undo control is enabled
        // whenever the list is not empty.
        mResultList.add(HistoryOperation(cursorIndex, content))
        view?.setWithdrawEnabled(!mResultList.isEmpty())
    }


    /**
     * 设置语音数据
     */
    fun updateVoiceQuickEntity(bean: VoiceQuickEntity) {
        voiceQuickEntity = bean
    }

    /**
     * 保存速记
     */
    class SaveObserver(private val presenter: VoiceQuickInputPresenter, private val entity: VoiceQuickEntity) : BaseObserver<Any>() {

        /**
         * The subscription is registered with the presenter so that it is disposed together with
         * the presenter's other requests.
         */
        override fun onSubscribe(d: Disposable) {
            presenter.addDisposable(d)
            presenter.view!!.showDefaultLoading()
        }

        override fun onNext(result: Any) {
            val voiceBean = result as VoiceQuickEntity?
            if (entity.id != 0.toLong() && entity.id != null) { // 更新
                EventDispatcher.getDefault().post(RenameEvent().apply {
                    this.id = if (entity.id == null || entity.id == 0.toLong()) "" else entity.id.toString()
                    this.content = entity.content
                    this.voiceName = entity.voiceName
                })
            } else { // 创建
                EventDispatcher.getDefault().post(ConvertUpdateEvent().apply {
                    // The new record takes its id and creation time from the reply and its text
                    // and name from the submitted entity; the word count is the character length
                    // of the content, or 0 when the content is null.
                    list = listOf(ConvertRecordEntity().apply {
                        this.id = voiceBean?.id.toString()
                        this.content = entity.content
                        this.numberOfWords = if (this.content == null) 0 else this.content!!.length.toLong()
                        this.voiceName = entity.voiceName
                        setIsNew(true)
                        this.recordType = 3
                        this.createTime = voiceBean?.createTime
                    })
                })
            }

            presenter.view!!.dismissLoading()
            voiceBean?.apply {
                // Copies the server id and times onto the entity, so the next save of the same
                // entity takes the update branch above.
                entity.id = this.id
                entity.createTime = this.createTime
                entity.setLastUpdateTime(this.updateTime)
                presenter.updateVoiceQuickEntity(entity)
                presenter.view!!.onSaveSuccess(this)
            }

        }

        override fun onError(msg: String) {
            presenter.view!!.dismissLoading()
            presenter.view!!.onSaveFailed(msg)
            ToastUtil.showBottomToast(msg)
        }
    }

    /**
     * 导出Word文件
     */
    fun uploadResultFile(entity: VoiceQuickEntity, wordFilePath: String) {
        view!!.showDefaultLoading()
        // Passes wordFilePath on, so that a successful reply hands that path to exportWordFile for
        // sharing.
        subscribeResult(ApiUtil.getService().exportWord(entity.id.toString(), "1"), wordFilePath, { exportWordFile(it) }, { onExportFailed(it) })
    }

    /** Runs the request; a file reply is written to path, and success gets the path. */
    private fun subscribeResult(observable: Observable<*>, path: String, onSuccess: (String) -> Unit, onFailed: (String) -> Unit) {
        ApiUtil.subscribeAsync(path, observable, object : SimpleResultCallback<Any>() {
            override fun onSubscribe(disposable: Disposable) = addDisposable(disposable)
            override fun onNext(t: Any) = onSuccess(t.toString())
            override fun onError(str: String) = onFailed(str)
        })
    }

    fun setCacheResult(content: String) {
        // Replaces the buffer's content in place, so anything holding mCacheResult keeps seeing
        // the current text.
        mCacheResult.delete(0, mCacheResult.length)
        mCacheResult.append(content)
    }


    /**
     * Loads a saved note into the screen: it sets the entity, the language, the title and the
     * content, and posts a RecordIdEvent with the requested id.
     */
    class ResultObserver(private val presenter: VoiceQuickInputPresenter, private val entity: VoiceQuickResultRequectEntity) : BaseObserver<Any>() {

        override fun onSubscribe(d: Disposable) {
            presenter.addDisposable(d)
            presenter.view!!.showDefaultLoading()
        }

        override fun onNext(result: Any) {
            val voiceBean = result as VoiceQuickEntity?
            EventDispatcher.getDefault().post(RecordIdEvent(null, entity.id.toString()))
            presenter.view?.dismissLoading()
            voiceBean?.let { bean ->
                presenter.apply {
                    voiceQuickEntity = bean
                    // The server reply may lack the id, so the id from the request is copied onto
                    // it.
                    voiceQuickEntity.id = entity.id
                    updateVoiceQuickEntity(voiceQuickEntity)

                    // A lan value of 1 selects Chinese; any other value, null included, selects
                    // English, and the recognizer is switched to match.
                    mLanguage = if (voiceQuickEntity.lan != null && voiceQuickEntity.lan == 1) {
                        AstManager.switchToChinese()
                        "cn"
                    } else {
                        AstManager.switchToEnglish()
                        "en"
                    }
                    if (voiceQuickEntity.voiceName.isNullOrEmpty()) {
                        voiceQuickEntity.voiceName = (buildVoiceName())
                    }

                    mVoiceName = (voiceQuickEntity.voiceName)
                    if (!TextUtils.isEmpty(voiceQuickEntity.updateTime)) {
                        presenter.view?.showLastUpdateTime(voiceQuickEntity.updateTime.toString())
                    }
                    val contentStr = StringBuffer()
                    // Joins the content paragraphs with newlines and no trailing newline: ["a",
                    // "b"] gives "a\nb".
                    if (!voiceQuickEntity.contents.isEmpty()) {
                        for (i in voiceQuickEntity.contents.indices) {
                            contentStr.append(voiceQuickEntity.contents[i])
                            if (i != voiceQuickEntity.contents.size - 1)
                                contentStr.append("\n")
                        }
                    }
                    // Appends to mCacheResult instead of replacing it, so text already in the
                    // buffer stays in front of the loaded content.
                    mCacheResult.append(contentStr)
                    val log = "onMessage:------> mCacheResult<------$mCacheResult contentStr<------$contentStr"

                    presenter.view?.getRecordTitleView()?.setText(voiceQuickEntity.voiceName)
                    presenter.view?.getRecordTitleView()?.hint = mVoiceName
                    presenter.view?.setLanguage(mLanguage, getLanguageName())
                    if (mCacheResult.isNotEmpty()) {
                        presenter.view?.getContentView()?.setText(mCacheResult)

                        // Puts the cursor at the end of the loaded text.
                        presenter.view?.getContentView()?.setSelection(presenter.view?.getContent()?.length ?: 0)
                    }
                    presenter.view?.onEntityLoaded(bean)
                }
            }
        }

        override fun onError(msg: String) {
            // On a failed load, the message goes both to the view's onMessage and to a toast.
            presenter.view!!.dismissLoading()
            presenter.view!!.onMessage(msg)
            ToastUtil.showBottomToast(msg)
        }
    }


}
