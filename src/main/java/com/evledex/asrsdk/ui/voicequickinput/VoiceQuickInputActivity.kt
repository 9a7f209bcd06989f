/*
 * Runs a screen where dictated or typed note text is edited, undone, saved and exported. initView2
 * wires the views, input filters, record-button touch handling, keyboard detection and a network
 * receiver, and pairs the activity with a VoiceQuickInputPresenter. The activity implements
 * RecordView methods such as updateRecordingState, setContentText and onSaveSuccess, through which
 * recording and save results are shown. Before each edit made while not recording, the text and
 * cursor are pushed into the presenter's mResultList; the withdraw button pops the newest entry
 * and replays it through restoreOperation. Recording runs in a tap mode (mode 0) or a hold mode
 * (mode 1). Two flags, exportRequested and exitRequested, steer saveRecord and the save callbacks.
 */
package com.evledex.asrsdk.ui.voicequickinput

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Vibrator
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ixbevio.BasePermissionActivity
import ixbevio.BaseCommonActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.VoiceQuickEntity
import com.evledex.asrsdk.bean.VoiceQuickResultRequectEntity
import com.evledex.asrsdk.bean.ast.IconItem
import com.evledex.asrsdk.bean.ast.ShareWithEmail
import com.evledex.asrsdk.ui.WaveTextView
import com.evledex.asrsdk.ui.voicequickinput.widgets.ActionEditText2
import java.io.File
import kotlinx.android.synthetic.main.activity_voice_quick_input.*
import pub.devrel.easypermissions.EasyPermissions
import unnamed.AppConfig
import unnamed.HistoryOperation
import unnamed.ChoiceMenuDialog
import unnamed.RecordView
import unnamed.ApiUtil
import unnamed.VoiceQuickInputPresenter
import unnamed.DisplayUtil
import unnamed.AudioUtil
import unnamed.StoragePaths
import unnamed.PermissionDialog
import unnamed.ToastUtil
import unnamed.AppUtils
import unnamed.DispatchTaskDialog
import unnamed.StatusBarUtils
import unnamed.BasePresenter
import unnamed.PermissionRequester
import unnamed.TextFileUtils
import unnamed.LanguageSwitchDialog
import unnamed.AstManager
import unnamed.NetworkUtils

/**
 * 语音速记页面：语音输入、录音动画、导出与保存、软键盘处理。
 */
class VoiceQuickInputActivity : BaseCommonActivity<BasePresenter<*>>(), TextWatcher, View.OnFocusChangeListener, RecordView,
    EasyPermissions.PermissionCallbacks {
    /** 跳转语音速记详情。 */
    companion object {
        /**
         * Clears the AstManager record callback and prepares it before launching. A non-null
         * detailId is passed under "KEY_DATA" so initView2 fetches that entry; a null id opens the
         * screen without one.
         */
        fun start(context: Context, detailId: String?) {
            AstManager.setRecordCallback(null)
            AstManager.prepare()
            val intent = Intent(context, VoiceQuickInputActivity::class.java)
            detailId?.let {
                intent.putExtra("KEY_DATA", it);
            }

            context.startActivity(intent)
        }
    }
    /** 保存成功后是否自动触发导出菜单。 */
    private var exportRequested: Boolean = false
    /** 撤销恢复文本时跳过一次 beforeTextChanged 的记录。 */
    private var suppressTextWatch: Boolean = false
    /** 软键盘是否已弹出。 */
    private var isKeyboardShown: Boolean = false
    /** 键盘弹出前窗口基准高度。 */
    private var windowHeight: Int = 0
    /** 用于 Glide 加载动图和弹出 Toast。 */
    private var hostActivity: Activity? = null
    /** 当前键盘高度。 */
    private var keyboardHeight: Int = 0

    /**
     * Set in initView2 and handed out by getVibrator; being lateinit, reading it before initView2
     * runs throws.
     */
    private lateinit var mVibrator: Vibrator

    /**
     * Created only by the email option of the export menu, and dismissed and released in
     * onDestroy.
     */
    private var dispatchDialog: DispatchTaskDialog? = null

    /**
     * Set by onRecordingChanged to the time both 450 ms animation phases will have ended, and
     * returned by getAnimationEndTime.
     */
    private var animationEndTime: Long = 0

    /**
     * Kept so onDestroy can unregister the receiver built in initView2.
     */
    private var networkReceiver: BroadcastReceiver? = null

    /**
     * Time of the last ACTION_DOWN in tap mode, used to tell a tap from a long press.
     */
    private var touchDownTime: Long = 0

    /**
     * Time of the last accepted mode switch, used for the 3500 ms debounce on ivSwitch.
     */
    private var lastSwitchTime: Long = 0

    /**
     * Touch point in the parent's coordinates, used as the centre of the wave animation.
     */
    private var touchX: Float = 0f

    private var touchY: Float = 0f

    /**
     * Set by onBackPressed so that saveRecord, onSaveSuccess and onSaveFailed finish the activity.
     */
    private var exitRequested: Boolean = false

    /**
     * "cn" or "en" from the language dialog; saveRecord maps it to the entity's language code.
     */
    private var languageFlag: String = ""

    /**
     * Pixel difference between the baseline and visible window heights above which the keyboard
     * counts as open.
     */
    private val keyboardThreshold: Int = 200

    private var editingText: String = ""
    /** 网络是否可用。 */
    var networkAvailable: Boolean = true
    /** 为 true 时断网不弹出网络异常提示。 */
    var networkErrorIgnored: Boolean = true

    /**
     * Placed before the length filter on the title box.
     */
    private var titleFilter: InputFilter = TitleFilter()


    private var contentFilter: InputFilter = ContentFilter()
    /** 录音按钮的触摸处理。 */
    @SuppressLint("ClickableViewAccessibility")
    private val recordTouchListener = View.OnTouchListener { view, motionEvent -> onTouchRecord(view, motionEvent) }

    /**
     * Built on first use only. Each choice sends a flag and a display name to setLanguage, which
     * updates tvLang and languageFlag.
     */
    private val shareDialog: LanguageSwitchDialog by lazy {
        val dialog = LanguageSwitchDialog(this.context)
        dialog.listener = object : LanguageSwitchDialog.OnLanguageSelected {
            override fun onChinese() = setLanguage("cn", "中文")
            override fun onEnglish() = setLanguage("en", "英文")
        }
        return@lazy dialog
    }

    /** 初始化页面所有View相关 */
    override fun initView2() {
        // Replaces the presenter's entity with a fresh one. If an id was passed, it starts a
        // detail request, fills in the name, hint, update time and cached content, and then sets
        // up every control and listener on the screen.
        super.initView2()
        // 初始化 Activity 引用
        hostActivity = this
        // The presenter is created by createPresenter, so this cast always targets a
        // VoiceQuickInputPresenter.
        val voiceData = (presenter as VoiceQuickInputPresenter)
        val intent = intent
        voiceData.updateVoiceQuickEntity(VoiceQuickEntity())
        voiceData.mDefaultName = ""

        // 取出数据
        val detailId = intent.getStringExtra("KEY_DATA")
        // The extra must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException for anything else.
        if (detailId != null) {
            val voiceRequest = VoiceQuickResultRequectEntity()
            voiceRequest.setId(Integer.parseInt(detailId))
            // The request is handed to ApiUtil with a ResultObserver bound to this presenter and
            // request.
            ApiUtil.getVoiceQuickDetail(voiceRequest.getId(), VoiceQuickInputPresenter.ResultObserver(voiceData, voiceRequest))
        }

        // If the entity has no name, it gets one from buildVoiceName; mVoiceName keeps it as the
        // fallback that saveRecord uses for an empty title.
        if (TextUtils.isEmpty(voiceData.voiceQuickEntity.getVoiceName())) {
            voiceData.voiceQuickEntity.setVoiceName(voiceData.buildVoiceName())
        }

        voiceData.mVoiceName = voiceData.voiceQuickEntity.getVoiceName()
        voiceData.view!!.getRecordTitleView().hint = voiceData.mVoiceName

        if (!TextUtils.isEmpty(voiceData.voiceQuickEntity.getUpdateTime())) {
            voiceData.view?.showLastUpdateTime(voiceData.voiceQuickEntity.getUpdateTime().toString())
        }

        // Seeds the presenter's cached result with the entity's content, or with nothing when the
        // content is null.
        voiceData.mCacheResult.append(voiceData.voiceQuickEntity.getContent() ?: "")
        voiceData.view!!.setLanguage(voiceData.mLanguage, voiceData.getLanguageName())
        // 页面初始化时添加语音识别回调 listener
        AstManager.addListener(voiceData)

        /* ------------------------- 设置主标题 ---------------------------*/
        this.titleView.text = "语音速记"
        // The toolbar back arrow goes through onBackPressed, so it also stops recording and saves
        // before leaving.
        this.backView.setOnClickListener {
            onBackPressed()
        }
        /* ------------------------- 设置右边按钮 --------------------------*/

        this.rightConfirmView.text = "导出"
        this.rightConfirmView.visibility = View.VISIBLE
        this.rightConfirmView.setTextColor(ContextCompat.getColor(this, R.color.color_blue_light_307FFF))
        this.rightConfirmView.setOnClickListener {
            // Any running dictation is stopped before the save starts.
            if ((presenter as VoiceQuickInputPresenter).recording) {
                (presenter as VoiceQuickInputPresenter).stopListening()
            }
            // Saving for export needs storage permission. Without it, a dialog asks for it under
            // request code 102, and onPermissionsGranted calls requestSave once the permission
            // arrives.
            if (EasyPermissions.hasPermissions(this.context, *BasePermissionActivity.storagePermissions)) {
                requestSave()
            } else {
                val dialog = PermissionDialog(this.context, 102)
                dialog.setContent(R.string.permission_request_sdcard)
                dialog.setTitleRes(R.string.permission_person_sdcard)
                dialog.nextListener = View.OnClickListener {
                    AudioUtil.showPermissionTip(R.string.sdcard)
                    PermissionRequester.request(this, 102, *BasePermissionActivity.storagePermissions)
                }
                dialog.show()
            }
        }

        /* ------------------------- 输入框的限制 --------------------------*/

        // 标题长度不能超过 24
        val lengthFilter: InputFilter.LengthFilter = InputFilter.LengthFilter(24)
        // TitleFilter runs first and strips newlines, then LengthFilter caps the title at 24
        // characters. For example, pasting "ab\ncd" stores "abcd".
        etRecordTitle.filters = arrayOf(titleFilter, lengthFilter)
        etRecordTitle.ellipsize = TextUtils.TruncateAt.END

        etContent.filters = arrayOf(contentFilter)

        etRecordTitle.setText((presenter as VoiceQuickInputPresenter).voiceQuickEntity.getVoiceName())

        /* ------------------------- 设置语言类型 --------------------------*/

        llLang.setOnClickListener {
            // The dialog is created lazily on the first tap and reused after that.
            shareDialog.show()
        }

        // 设置长按说话事件
        llInput.setOnTouchListener(recordTouchListener)

        // 撤销操作
        tvWithdraw.setOnClickListener {
            // 检验集合
            if (voiceData.mResultList.size != 0) {
                // Pops the newest snapshot, so repeated taps undo edits in last-in-first-out
                // order; the button is disabled once the list is empty.
                val history = voiceData.mResultList.removeAt(voiceData.mResultList.lastIndex)
                voiceData.view?.restoreOperation(history)
                voiceData.view?.setWithdrawEnabled(!voiceData.mResultList.isEmpty())
            }
        }

        //完成输入
        tvComplete.setOnClickListener {
            // Hiding the keyboard makes checkKeyboardLayout see the window at full height, which
            // runs onFocusLost.
            AppUtils.hideKeyboard(this@VoiceQuickInputActivity, etContent)
        }

        // 切换模式
        ivSwitch.setOnClickListener {
            // Modes can only change while not recording, and at most once every 3500 ms. Example:
            // a tap at 0 ms switches, a tap at 2000 ms is ignored, and a tap at 3600 ms switches
            // again.
            if (!voiceData.recording) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastSwitchTime > 3500) {
                    // Toggles between mode 0 (tap to talk) and mode 1 (hold to talk): 0 becomes 1,
                    // and 1 becomes 0.
                    voiceData.mode = (voiceData.mode + 1) % 2
                    updateVoiceModeUi(true)
                    lastSwitchTime = currentTime
                }
            }
        }


        // Applies the current mode's prompt and panel click handler without showing the switch
        // toast.
        updateVoiceModeUi(false)


        val decorView: View = window.decorView
        // Runs on every layout pass of the window, which is how keyboard open and close are
        // detected.
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardLayout(decorView, this)
        }


        mVibrator = this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // 请求权限
        startRecordingIfPermitted(false)
        // Shows the entity's content with the cursor at the end.
        etContent.setText((presenter as VoiceQuickInputPresenter).voiceQuickEntity.getContent() ?: "")
        etContent.setSelection(getContent().length)

        // The TextWatcher is attached only after the initial setText, so loading the content does
        // not push an undo snapshot or update the cached result.
        etContent.addTextChangedListener(this)
        etRecordTitle.onFocusChangeListener = this
        etContent.onFocusChangeListener = this


        // Glide loads the animated microphone and wave drawables into the three recording images,
        // caching the decoded resources.
        hostActivity?.let {
            Glide.with(it)
                .load(R.drawable.icon_mic_gif)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(iv_recording_center)
        }



        hostActivity?.let {
            Glide.with(it)
                .load(R.drawable.icon_voice_wave_gif_one)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(iv_recording_left)
        }
        hostActivity?.let {
            Glide.with(it)
                .load(R.drawable.icon_voice_wave_gif_one)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(iv_recording_right)
        }
        // Both cursors start hidden, even though the content box takes focus, until a focus or
        // keyboard change shows one.
        etRecordTitle.isCursorVisible = false
        etContent.requestFocus()
        etContent.isCursorVisible = false
        updateSaveButton()

        // On each connectivity broadcast: when offline, networkAvailable drops and an error toast
        // appears unless errors are ignored. When back online, errors become ignored again until
        // ignoreNetworkError(false) is called.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (!NetworkUtils.isAvailable()) {
                    networkAvailable = false
                    if (!networkErrorIgnored) {
                        showNetworkError()
                    }
                } else {
                    networkErrorIgnored = true
                    networkAvailable = true
                }
            }
        }
        networkReceiver = receiver
        AppUtils.registerNetworkReceiver(this.context, receiver)


        // 初始化显示的高度
        setBottomViewHeight(90)
    }

    /** 初始化 Presenter。 */
    override fun createPresenter(): BasePresenter<*> {
        // The presenter is created with this activity as its view.
        return VoiceQuickInputPresenter(this)
    }

    override fun parseParams() {
        super.parseParams()
    }

    override fun initData() {
    }

    /** 页面布局资源。 */
    override fun getLayoutId(): Int {
        return R.layout.activity_voice_quick_input
    }

    fun getStatusBarMode(): Int {
        return 0
    }

    /** 底部说话按钮区域。 */
    override fun getInputLayout(): LinearLayout {
        return findViewById(R.id.llInput)
    }

    /** 模式切换按钮。 */
    override fun getSwitchView(): ImageView {
        return  findViewById(R.id.ivSwitch)
    }

    /** 标题输入框。 */
    override fun getRecordTitleView(): TextView {
        return  findViewById(R.id.etRecordTitle)
    }

    /** 完成按钮。 */
    override fun getCompleteView(): TextView {
        return  findViewById(R.id.tvComplete)
    }

    /** 内容编辑框。 */
    override fun getContentView(): ActionEditText2 {
        return  findViewById(R.id.etContent)
    }

    /** “松开结束”提示。 */
    override fun getLooseEndView(): TextView {
        return findViewById(R.id.tv_loose_the_end)
    }

    /** 主提示按钮。 */
    override fun getInputView(): TextView {
        return findViewById(R.id.tvInput)
    }

    /** 说话时间太短的提示，键盘弹出时显示在键盘上方。 */
    override fun showTooShortToast() {
        // The toast's bottom offset is 105 dp, plus the keyboard and status bar heights when the
        // keyboard is up. Example: an 800 px keyboard, a 60 px status bar and 315 px for 105 dp at
        // density 3 give 1175 px.
        val toast: Toast
        if (isKeyboardShown) {
            toast = Toast.makeText(hostActivity, "说话时间太短!", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, keyboardHeight + DisplayUtil.getStatusBarHeight(this.context) + DisplayUtil.dpToPxRounded(105f))
        } else {
            toast = Toast.makeText(hostActivity, "说话时间太短!", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dpToPxRounded(105f))
        }
        toast.show()
    }

    /** 录音切换动画结束的时间点。 */
    override fun getAnimationEndTime(): Long {
        return animationEndTime
    }

    override fun hideSoftInput() {
        AppUtils.hideKeyboard(this, etContent)
    }

    private fun showToastMessage(msg:String){
        ToastUtil.showBottomToast(msg)
    }

    fun showNetworkError() {
        // Always adds keyboardHeight. That value stays near zero while the keyboard is hidden, so
        // the same offset works in both states.
        val toast = Toast.makeText(hostActivity, "当前网络异常,请检查后重试", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.BOTTOM, 0, keyboardHeight + DisplayUtil.getStatusBarHeight(this.context) + DisplayUtil.dpToPxRounded(105f))
        toast.show()
    }


    /** 设置底部区域高度，并调整录音动图位置。 */
    override fun setBottomViewHeight(type: Int) {
        // The type is a height in dp: callers pass 90 while the keyboard is hidden and 70 while it
        // is shown. The centre recording image is fully centred only while recording in hold mode,
        // and otherwise centred horizontally with an 11 dp top margin.
        if (findViewById<RelativeLayout>(R.id.rlBottom) != null) {
            findViewById<RelativeLayout>(R.id.rlBottom).layoutParams = findViewById<RelativeLayout>(R.id.rlBottom)?.layoutParams?.apply {
                this.height = DisplayUtil.dpToPxRounded(type.toFloat())
            }
        }
        val voiceData = presenter as VoiceQuickInputPresenter
        val recordingCenter = findViewById<ImageView>(R.id.iv_recording_center)
        val loadIcon = recordingCenter.layoutParams as LinearLayout.LayoutParams
        if (voiceData.recording && voiceData.mode == 1) {
            loadIcon.gravity = Gravity.CENTER
        } else {
            loadIcon.gravity = Gravity.CENTER_HORIZONTAL
            loadIcon.topMargin = DisplayUtil.dpToPxRounded(11f)
        }
        recordingCenter.layoutParams = loadIcon
    }

    override fun onRecordingChanged(z: Boolean) {
        // The wave starts at the last touch point and fades in one colour order when recording
        // starts, and in the reverse order when it stops. After 450 ms, the bottom panels
        // crossfade.
        val startColor: Int = ContextCompat.getColor(this.context, R.color.color_F7F7F7)
        val endColor: Int = ContextCompat.getColor(this.context, R.color.color_gray_divider_de)
                    (findViewById<WaveTextView>(R.id.tv_wave)).waveDrawable.setCenter(touchX, touchY)
                    if (z) {
                        findViewById<TextView>(R.id.tvInput).visibility = View.INVISIBLE
                        (findViewById<WaveTextView>(R.id.tv_wave)).waveDrawable.setColors(startColor, endColor)
                        (findViewById<WaveTextView>(R.id.tv_wave)).waveDrawable.show()
                    } else {
                        findViewById<TextView>(R.id.tvInput).visibility = View.VISIBLE
                        (findViewById<WaveTextView>(R.id.tv_wave)).waveDrawable.setColors(endColor, startColor)
                        (findViewById<WaveTextView>(R.id.tv_wave)).waveDrawable.hide()
                    }
                    // Covers the 450 ms delay plus the 450 ms crossfade. Called at 10,000 ms, this
                    // gives 10,900 ms.
                    animationEndTime = System.currentTimeMillis() + 450L + 450L
                    Handler().postDelayed({ animateRecordingLayout(z, this) }, 450)
    }

    private fun animateRecordingLayout(recording: Boolean, hostActity: VoiceQuickInputActivity) {
                // When recording starts, tap mode shows tvClickEnd. Hold mode shows
                // tv_loose_the_end and hides tvClickEnd.
                if (recording) {
                    if ((hostActity.presenter as VoiceQuickInputPresenter).mode != 1) {
                        findViewById<TextView>(R.id.tvClickEnd).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_loose_the_end).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvClickEnd).visibility = View.INVISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.tv_loose_the_end).visibility = View.GONE
                }

                // ll is the panel fading in and rl the one fading out: the recording panel
                // replaces llBottom on start, and the reverse happens on stop.
                val ll = if (recording) findViewById<ConstraintLayout>(R.id.rl_recording) else findViewById<ConstraintLayout>(R.id.llBottom)
                val rl = if (recording) findViewById<ConstraintLayout>(R.id.llBottom) else findViewById<ConstraintLayout>(R.id.rl_recording)
                ll.alpha = 0f
                ll.visibility = View.VISIBLE
                // ViewPropertyAnimator keeps its listener across animate() calls on the same view.
                // Clearing it stops an earlier fade-out listener from hiding the panel that is now
                // fading in.
                ll.animate().alpha(1f).setDuration(450).setListener(null)
                rl.animate().alpha(0f).setDuration(450).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // On stop, llBottom is forced fully opaque and visible once the fade ends.
                        if (!recording) {
                            findViewById<ConstraintLayout>(R.id.llBottom).alpha = 1f
                            findViewById<ConstraintLayout>(R.id.llBottom).visibility = View.VISIBLE
                        }
                        rl.visibility = View.GONE
                    }
                })
    }

    override fun getVibrator(): Vibrator {
        return mVibrator
    }

    override fun getCursorIndex(): Int {
        // The insertion point for recognised text is the current selection start.
        return etContent.selectionStart
    }

    override fun setInputEnabled(visible: Boolean) {
        etContent.isCursorVisible = visible
        clInput.setEnable(visible)
    }

    override fun setContentText(text: SpannableStringBuilder, operation: Int) {
        // Puts the cursor at the given index and shows the waiting marker there.
        etContent.setText(text)
        etContent.setSelection(operation)
        etContent.showWaiting(operation)
    }

    override fun resetContentColor() {
        etContent.setTextColor(ContextCompat.getColor(this.context, R.color.color_voice_input_content))
    }

    override fun getContent(): String {
        return etContent.content
    }

    /** 撤销时恢复到历史记录中的文本与光标位置。 */
    override fun restoreOperation(operation: HistoryOperation) {
        // setText fires beforeTextChanged, and this flag makes that call skip storing the restored
        // text as a new undo snapshot; beforeTextChanged clears the flag afterwards.
        suppressTextWatch = true
        etContent.setText(operation.content)
        etContent.setSelection(operation.cursorIndex)
    }

    override fun updateSaveButton() {
        // The complete button is enabled only when its label equals the literal and the trimmed
        // content is not empty; otherwise it is greyed out.
        val trimmed = getContent().trim()
        if (tvComplete.text.toString() == "完成" && trimmed.isNotEmpty()) {
            tvComplete.isEnabled = true
            tvComplete.setTextColor(ContextCompat.getColor(this.context, R.color.color_voice_edit_content_control_btn))
        } else {
            tvComplete.isEnabled = false
            tvComplete.setTextColor(ContextCompat.getColor(this.context, R.color.color_voice_edit_content_control_btn_disable))
        }
    }

    override fun setWithdrawEnabled(visible: Boolean) {
        tvWithdraw.isEnabled = visible
        tvWithdraw.setTextColor(ContextCompat.getColor(this, if (visible) R.color.color_voice_edit_content_control_btn else R.color.color_voice_edit_content_control_btn_disable))
    }

    override fun updateRecordingState(manual: Boolean, bottom: String, emotion: String, hasPending: Boolean) {
        // While manual is true in hold mode, the content area is disabled, the mask covers the
        // screen, and the prompt shows bottom. The wait background is used when bottom equals the
        // literal. When manual is false, the content area is re-enabled, emotion is shown, the
        // mask is hidden and the bottom height is restored to 70 or 90 dp.
        if (manual) {
            if ((presenter as VoiceQuickInputPresenter).mode == 1) {
                llContent.setEnable(false)
            }
            tvInput.setBackgroundResource(if ("请稍候" == bottom) R.drawable.bg_btn_voice_input_ast_plz_wait else R.drawable.bg_btn_voice_input_ast)
            tvInput.text = bottom
            mask_view.visibility = View.VISIBLE
        } else {
            if ((presenter as VoiceQuickInputPresenter).mode == 1) {
                llContent.setEnable(true)
            }
            tvInput.text = emotion
            mask_view.visibility = View.GONE
        }
        // The waiting marker goes to the selection end while results are pending; otherwise the
        // content box is reset.
        if (hasPending) {
            etContent.showWaiting(etContent.selectionEnd)
        } else {
            etContent.reset()
        }
        if (!manual) {
            if (isKeyboardShown) setBottomViewHeight(70)
            else  setBottomViewHeight(90)
        }
    }

    override fun showLastUpdateTime(time: String) {
        llLastUpdateTime.visibility = View.VISIBLE
        tvLastUpdateTime.text = time
    }

    override fun setLanguage(flag: String, name: String) {
        // Only the flag and label change here; saveRecord reads the flag when building the entity.
        languageFlag = flag
        tvLang.text = "$name>"
    }

    override fun ignoreNetworkError(ignored: Boolean) {
        networkErrorIgnored = ignored
    }

    override fun beforeTextChanged(content: CharSequence?, start: Int, before: Int, count: Int) {
        // Each user edit made while not recording stores the text and cursor as they were before
        // the change. The suppress flag is a one-shot and is always cleared.
        if (!suppressTextWatch && !(presenter as VoiceQuickInputPresenter).recording) {
            (presenter as VoiceQuickInputPresenter).addResult(etContent.selectionStart, etContent.text.toString())
        }
        suppressTextWatch = false
    }

    override fun onTextChanged(content: CharSequence?, start: Int, before: Int, count: Int) {
        // The presenter's cached result follows typed text only while the keyboard is up and
        // nothing is recording.
        if (isKeyboardShown && !(presenter as VoiceQuickInputPresenter).recording) {
            (presenter as VoiceQuickInputPresenter).setCacheResult(content.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Re-evaluates the complete button after every change.
        updateSaveButton()
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Focus gain on the title or content box runs its handler; losing focus on either runs
            // onFocusLost.
            when (v.id) {
                R.id.etRecordTitle -> {
                    onTitleFocused()
                }
                R.id.etContent -> {
                    onContentFocused()
                }
            }
        } else {
            onFocusLost()
        }
    }

    override fun onBackPressed() {
        // Leaving does not finish at once. Finishing happens in saveRecord's early returns for
        // empty notes, or in onSaveSuccess or onSaveFailed.
        if ((presenter as VoiceQuickInputPresenter).recording) {
            (presenter as VoiceQuickInputPresenter).stopListening()
        }
        exitRequested = true
        AppUtils.hideKeyboard(this, etContent)
        saveRecord()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Request code 102 is the storage request made by the export button; the save only runs if
        // the permissions are now held.
        if (requestCode == 102) {
            if (EasyPermissions.hasPermissions(this.context, *BasePermissionActivity.storagePermissions)) {
                requestSave()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Request code 104 is the microphone request from startRecordingIfPermitted.
        if (requestCode == 104) {
            goToSettingsIfDenied(this, perms)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases AstManager and unregisters the network receiver. An existing dispatch dialog is
        // dismissed if showing, then released.
        AstManager.release()
        val receiver = networkReceiver
        if (receiver != null) {
           this.context.unregisterReceiver(receiver)
        }
        if (dispatchDialog != null) {
            if (dispatchDialog!!.isShowing) {
                dispatchDialog!!.dismiss()
            }
            dispatchDialog!!.release()
        }
    }

    /** 软键盘弹出时记录窗口高度，并关联标题/正文焦点切换。 */
    private fun checkKeyboardLayout(rootView: View, activity: VoiceQuickInputActivity) {
        // 计算 rootView 与屏幕高度的差值
        val rect = Rect()
        // The first call records the visible height as the baseline, and keyboardHeight is the
        // shrink from it. Example: a 2000 px baseline with 1200 px visible gives 800 px, above the
        // 200 px threshold, so the keyboard counts as open.
        rootView.getWindowVisibleDisplayFrame(rect)
        if (activity.windowHeight == 0) {
            activity.windowHeight = rect.height()
        }
        activity.keyboardHeight = activity.windowHeight - rect.height()

        // 检查键盘状态并更新
        if (activity.keyboardHeight > activity.keyboardThreshold) {
            // Acts only on the change from hidden to shown, so later layout passes with the
            // keyboard up do nothing.
            if (!activity.isKeyboardShown) {

                // 键盘打开
                activity.isKeyboardShown = true
                // Shrinks the bottom area to 70 dp and runs the focus handler of whichever box the
                // keyboard serves.
                activity.setBottomViewHeight(70)
                if (findViewById<EditText>(R.id.etRecordTitle).isFocused) {
                    activity.onTitleFocused()
                } else if (findViewById<ActionEditText2>(R.id.etContent).isFocusable) {
                    activity.onContentFocused()
                }
            }
        } else if (activity.windowHeight == rect.height() && activity.isKeyboardShown) {
            // 键盘关闭
            activity.isKeyboardShown = false
            // The keyboard counts as closed only when the visible height is back exactly at the
            // baseline.
            activity.setBottomViewHeight(90)
            activity.onFocusLost()
        }
    }

    /** 标题框获得焦点时的 UI 处理。 */
    private fun onTitleFocused() {
        // The title gets the only visible cursor, placed at its end. The undo list is cleared and
        // the complete button hidden, since undo applies only to the content box.
        findViewById<EditText>(R.id.etRecordTitle).isCursorVisible=true
        findViewById<ActionEditText2>(R.id.etContent).isCursorVisible=false
        findViewById<EditText>(R.id.etRecordTitle).setSelection(findViewById<EditText>(R.id.etRecordTitle).length())
        (presenter as VoiceQuickInputPresenter).clearResults()
        findViewById<TextView>(R.id.tvComplete).visibility=View.INVISIBLE
    }

    /** 正文框获得焦点时的 UI 与结果栈处理。 */
    private fun onContentFocused() {
        // The undo list is cleared only when the keyboard is not up yet, so snapshots taken while
        // typing survive a refocus; withdraw is enabled when snapshots remain.
        findViewById<EditText>(R.id.etRecordTitle).isCursorVisible=false
        if (!isKeyboardShown) {
            (presenter as VoiceQuickInputPresenter).clearResults()
        }
        findViewById<ActionEditText2>(R.id.etContent).isCursorVisible=true
        setWithdrawEnabled(!(presenter as VoiceQuickInputPresenter).mResultList.isEmpty())
        findViewById<TextView>(R.id.tvComplete).visibility=View.VISIBLE
    }

    /** 软键盘收起后清空结果栈并重置 UI。 */
    private fun onFocusLost() {
        // The content cursor is hidden and moved to the end, undo is disabled and emptied, and the
        // complete button is hidden.
        findViewById<ActionEditText2>(R.id.etContent).isCursorVisible=false
        setWithdrawEnabled(false)
        editingText = ""
        findViewById<ActionEditText2>(R.id.etContent).setSelection(getContent().length)
        (presenter as VoiceQuickInputPresenter).clearResults()
        findViewById<TextView>(R.id.tvComplete).visibility=View.INVISIBLE
    }

    private fun updateVoiceModeUi(showHint: Boolean) {
        val voiceData = presenter as VoiceQuickInputPresenter
        // In tap mode, tapping the recording panel stops listening and shows the switch again.
        // Hold mode removes that click handler, since releasing the button ends recording instead.
        if (voiceData.mode == 0) {
            findViewById<TextView>(R.id.tvInput).text = "点击开始说话"
            findViewById<TextView>(R.id.tvInput).setTextColor(ContextCompat.getColor(this, R.color.black))
            if (showHint) ToastUtil.showQuickVoiceToast("已切换至\"点击说话\"")
            findViewById<ConstraintLayout>(R.id.rl_recording).setOnClickListener {
                findViewById<ImageView>(R.id.ivSwitch).visibility = View.VISIBLE
                (presenter as VoiceQuickInputPresenter).stopListening()
            }
        } else {
            findViewById<TextView>(R.id.tvInput).text = "请按住说话"
            findViewById<TextView>(R.id.tvInput).setTextColor(ContextCompat.getColor(this, R.color.color_blue_4177fa))
            if (showHint) ToastUtil.showQuickVoiceToast("已切换至\"长按说话\"")
            findViewById<ConstraintLayout>(R.id.rl_recording).setOnClickListener(null)
        }
    }

    /** 检查录音权限，有权限则让编辑框聚焦，并触发是否开始说话。 */
    private fun startRecordingIfPermitted(endDictate: Boolean){
        // Without microphone permission, a dialog asks for it under request code 104 and nothing
        // else runs.
        if (!EasyPermissions.hasPermissions(this.context, "android.permission.RECORD_AUDIO")) {
            val dialog = PermissionDialog(this.context, 104)
            dialog.setContent(R.string.permission_request_audio)
            dialog.setTitleRes(R.string.permission_voice_quick)
            dialog.nextListener = View.OnClickListener {
                AudioUtil.showPermissionTip(R.string.record_audio)
                PermissionRequester.request(this@VoiceQuickInputActivity, 104, "android.permission.RECORD_AUDIO")
            }
            dialog.show()
            return
        }
        // 取消文本输入框获得光标和键盘弹出
        if (!(findViewById<ActionEditText2>(R.id.etContent).hasFocus() && isKeyboardShown)){
            findViewById<ActionEditText2>(R.id.etContent).requestFocus()
            findViewById<ActionEditText2>(R.id.etContent).isCursorVisible=false
        }
        // When endDictate is true, the cursor moves to the end if no keyboard is up, and recording
        // starts only while the network is available.
        if (endDictate) {
            // 不处于键盘输入状态（即从键盘状态切换到语音输入状态），设置光标位置
            if (!isKeyboardShown){
                findViewById<ActionEditText2>(R.id.etContent).isCursorVisible=false
                findViewById<ActionEditText2>(R.id.etContent).setSelection(getContent().length)
            } else {
                // 处于键盘输入状态，文本输入框获得焦点（光标和键盘）
                findViewById<ActionEditText2>(R.id.etContent).requestFocus()
            }
            // 网络是否可用
            if (networkAvailable){
                (presenter as VoiceQuickInputPresenter).startRecording()
            }else{
                // When the network is down, recording does not start and the error toast is shown
                // instead.
                showNetworkError()
            }
        }
    }



    /** 录音按钮触摸：按住模式按下开始、抬起结束；点击模式短按开始。 */
    private fun onTouchRecord(view: View, event: MotionEvent): Boolean {
        // Hold mode starts on press and stops on release. Tap mode starts only when the press
        // lasts 300 ms or less and nothing is recording. Example: down at 1000 ms and up at 1250
        // ms starts recording, while up at 1400 ms does nothing.
        if ((presenter as VoiceQuickInputPresenter).mode == 1) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Event coordinates are relative to llInput, so its left and top offsets move
                    // them into the parent's space.
                    touchX = event.x + findViewById<LinearLayout>(R.id.llInput).left
                    touchY = event.y + findViewById<LinearLayout>(R.id.llInput).top
                    startRecordingIfPermitted(true)
                }
                MotionEvent.ACTION_UP -> {
                    findViewById<ImageView>(R.id.ivSwitch).visibility = View.VISIBLE
                    (presenter as VoiceQuickInputPresenter).stopListening()
                }
            }
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchX = event.x + findViewById<LinearLayout>(R.id.llInput).left
                    touchY = event.y + findViewById<LinearLayout>(R.id.llInput).top
                    touchDownTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_UP -> {
                    if (System.currentTimeMillis() - touchDownTime <= 300) {
                        if (!(presenter as VoiceQuickInputPresenter).recording) {
                            startRecordingIfPermitted(true)
                        }
                    }
                }
            }
        }
        // Returning true consumes the event, so the view keeps getting the later ACTION_UP.
        return true
    }

    /** 标题输入过滤：去掉换行。 */
    private inner class TitleFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Returning null keeps the input as typed; input containing newlines is replaced by
            // the same text without them.
            return if (source.toString().contains("\n")) source.toString().replace("\n", "") else null
        }
    }

    /** 正文输入过滤。 */
    private inner class ContentFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            return null
        }
    }

    private fun requestSave() {
        // Marks the save as an export, so onSaveSuccess opens the export menu.
        exportRequested = true
        saveRecord()
    }


    private fun saveRecord() {
        val entity = (presenter as VoiceQuickInputPresenter).voiceQuickEntity
        // Maps the language flag: "cn" becomes 1, "en" becomes 2 and anything else becomes 3. The
        // name, the line-split contents and the full content are then copied from the screen.
        entity.setLan(when (languageFlag) { "cn" -> 1; "en" -> 2; else -> 3 })
        entity.setVoiceName(etRecordTitle.text.toString())
        entity.setContents(getContent().split("\n").toTypedArray().toList())
        entity.setContent(getContent())

        // On exit with blank content, the activity finishes without saving when the title equals
        // the presenter's mDefaultName or the title is empty.
        if (exitRequested && TextUtils.isEmpty(getContent().trim())) {
            if ((presenter as VoiceQuickInputPresenter).mDefaultName == etRecordTitle.text.toString()) {
                finish()
                return
            }
        }
        if (exitRequested && TextUtils.isEmpty(getContent().trim()) && TextUtils.isEmpty(etRecordTitle.text.toString())) {
            finish()
            return
        }
        // An export of blank content shows a toast and clears the flag without saving.
        if (exportRequested && TextUtils.isEmpty(getContent().trim())) {
            ToastUtil.showBottomToast("文本为空，不可导出")
            exportRequested = false
            return
        }
        val voiceData = presenter as VoiceQuickInputPresenter
        // An empty title falls back to the name set up in initView2.
        if (entity.getVoiceName().isEmpty()) {
            entity.setVoiceName(voiceData.mVoiceName)
        }
        // onSaveSuccess and onSaveFailed below read exportRequested and exitRequested to decide
        // what follows.
        ApiUtil.saveVoiceQuick(entity, VoiceQuickInputPresenter.SaveObserver(voiceData, entity))
    }

    override fun onEntityLoaded(entity: VoiceQuickEntity) {
    }

    override fun onSaveSuccess(saved: VoiceQuickEntity) {
        // The export menu opens only for a pending export whose entity has an id, and only when
        // the trimmed content is not empty. The flag is cleared first, so a later save does not
        // reopen the menu.
        if (exportRequested) {
            exportRequested = false
            if ((presenter as VoiceQuickInputPresenter).voiceQuickEntity.getId() != null) {
                val voiceEntity = (presenter as VoiceQuickInputPresenter).voiceQuickEntity
                val exportContent = getContent().trim()
                if (TextUtils.isEmpty(exportContent)) {
                    ToastUtil.showBottomToast("文本为空，不可导出")
                } else {
                    val exportItems = ArrayList<IconItem>().apply {
                        // The ids given here are the ones matched in the click handler below.
                        add(IconItem(267, "邮件导出"))
                        add(IconItem(266, "Word导出"))
                        add(IconItem(265, "TXT导出"))
                        add(IconItem(264, "复制文本"))
                    }
                    val dialog = ChoiceMenuDialog(this@VoiceQuickInputActivity, exportItems)
                    dialog.itemClickListener = ChoiceMenuDialog.OnItemClickListener {
                        when (it.getId()) {
                            264 -> {
                                // Copies the trimmed content to the clipboard.
                                AppUtils.copyToClipboard(this@VoiceQuickInputActivity.context, exportContent)
                                ToastUtil.showBottomToast("内容已复制到剪切板")
                            }
                            265 -> {
                                // Writes the trimmed content to a text file named after the
                                // sanitised title, then shares the path through shareFile.
                                val fileName = AppUtils.sanitizeFileName(etRecordTitle.text.toString())
                                val filePath = TextFileUtils.writeTxt(fileName, exportContent)
                                shareFile("以 TXT 形式导出", filePath)
                            }
                            266 -> {
                                // A loading indicator is shown, and the presenter is given the
                                // entity and the target path.
                                showLoading("正在生成word文件")
                                // The Word file is named after the sanitized voice name with a .docx suffix
                                // in the Word directory.
                                val wordPath = StoragePaths.getWordDir() + AppUtils.sanitizeFileName(voiceEntity.getVoiceName()) + ".docx"
                                (presenter as VoiceQuickInputPresenter).uploadResultFile(voiceEntity, wordPath)
                            }
                            // Builds a dispatch dialog with two callbacks. The first shows loading
                            // and searches contacts by keyword, then shows the result or error.
                            // The second sends the chosen emails as a ShareWithEmail, then shows
                            // the send result or error.
                            267 -> {
                                // Stored in the field so onDestroy can dismiss and release it.
                                dispatchDialog = DispatchTaskDialog(
                                    this@VoiceQuickInputActivity,
                                    { keyword ->
                                        dispatchDialog?.showLoading()
                                        (presenter as VoiceQuickInputPresenter).searchContacts(keyword,
                                            { list ->
                                                dispatchDialog?.showSearchResult(list, keyword)
                                            },
                                            { error ->
                                                dispatchDialog?.showSearchError(error)
                                            })
                                    },
                                    { emails ->
                                        val shareEmail = ShareWithEmail().apply {
                                            setShareName(AppUtils.getTitle())
                                            setSourceDataType(3)
                                            // The type is 0 when AppConfig.isInternal is set and 1
                                            // otherwise.
                                            setType(if (AppConfig.isInternal) 0 else 1)
                                            // The id of the saved entity is sent as the share
                                            // source.
                                            setSourceDataId(voiceEntity.getId().toString())
                                            setUserId(AppUtils.getAccessToken())
                                            setDetails(emails)
                                        }
                                        (presenter as VoiceQuickInputPresenter).loadShareList(shareEmail,
                                            { list -> dispatchDialog?.showSendResult(list) },
                                            { error -> dispatchDialog?.showSendError(error) })
                                    }
                                )
                                // After showing the dialog, the presenter loads the contact list;
                                // a failure is shown as a bottom toast instead.
                                dispatchDialog?.show()
                                (presenter as VoiceQuickInputPresenter).loadContacts(
                                    { list -> dispatchDialog?.showContacts(list) },
                                    { error -> showToastMessage(error) }
                                )
                            }
                        }
                        // Returns true for every menu item.
                        true
                    }
                    dialog.show()
                }
            }
        }
        // A pending exit finishes the activity after a successful save, whether or not the export
        // menu was shown.
        if (exitRequested) finish()
    }

    override fun onMessage(message: String) {
    }

    override fun onPrepared() {
    }

    override fun shareFile(content: String, path: String) {
        // Only an existing regular file is shared; an empty path or a missing file shows a toast.
        if (!TextUtils.isEmpty(path) && File(path).isFile) {
            AppUtils.shareFiles(this, listOf(File(path)))
        } else {
            ToastUtil.showBottomToast("文件不存在")
        }
    }

    override fun onSaveFailed(message: String) {
        // A failed save drops any pending export and still finishes the activity when leaving.
        if (exportRequested) exportRequested = false
        if (exitRequested) finish()
    }
}
