/*
 * Drives one audio recording session from a fragment: start, pause, resume, save to a record
 * entry, or cancel and delete. Taps and events funnel into requestPermissionsThenStart, which
 * gates on microphone then storage permission before onRecordButtonClick toggles the shared
 * RecordManager. A RecordTimerHandler ticks once per second into the companion elapsedSeconds and
 * reposts TimerEvent for other subscribers. Session identity (recordFileName, currentRecordId,
 * start time) lives in the companion object, so it outlives this fragment instance and lets
 * initData restore the UI when the recorder is still running. AudioRecordManager does the
 * persistence and uploads, and reports back through the UploadListener callbacks.
 */
package ixbevio

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.media.AudioFormat
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.AstRecordCache
import com.evledex.asrsdk.bean.ast.AudioRecordCache
import com.evledex.asrsdk.bean.ast.RecordAudioRequest
import com.evledex.asrsdk.ui.AstMainActivity
import com.evledex.asrsdk.ui.TranscriptionActivity
import com.evledex.asrsdk.utils.ast.FloatingViewHelp
import com.evledex.asrsdk.widget.AudioView
import com.evledex.asrsdk.widget.WaveView
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import unnamed.AppUtils
import unnamed.AudioRecordManager
import unnamed.AudioRecordStore
import unnamed.AudioUtil
import unnamed.CommonDialog
import unnamed.DateUtils2
import unnamed.DisplayUtil
import unnamed.PermissionDialog
import unnamed.PermissionRequester
import unnamed.PrefsUtils
import unnamed.RxSchedulers
import unnamed.StoragePaths
import unnamed.AppExecutors
import unnamed.TipDialog2
import unnamed.ToastUtil
import unnamed.TranslateTextUtils
import unnamed.UploadListener
import unnamed.RecordEvent
import unnamed.RecordRefreshEvent
import unnamed.TimerEvent

class RecordAudioFragment : BaseFragment(), View.OnClickListener, UploadListener, EasyPermissions.PermissionCallbacks {
    /**
     * isRecording is true only while audio is being captured; isPaused turns true on pause and is
     * cleared only by stopRecording, so after a resume both flags can be true at once.
     */
    private var isRecording = false
    private var isPaused = false
    /**
     * Tracks whether the bottom controls are shown, so onLayoutChanged only acts on a change and
     * does not restart the fade on every layout pass.
     */
    private var isBottomVisible = false
    /**
     * Set just before the save upload and consumed by onLocalSaveFinished or onTranscribeFinished,
     * so only a save started here shows the success toast and navigates.
     */
    private var isSaving = false
    /**
     * onEvent ignores every RecordEvent until this is set to true.
     */
    var isEventEnabled = false
    var titleView: TextView? = null
    var floatingView: View? = null
    @JvmField
    var lastVoiceName: String? = null
    private var dataListener: RecordDataListener? = null
    private var fftListener: RecordFftDataListener? = null
    private var stateListener: RecordStateListener? = null
    /**
     * One RecordManager singleton is used for every recorder call, so recorder state can outlive
     * this fragment.
     */
    private val recordManagerLazy = lazy { RecordManager.getInstance() }
    /**
     * Built on first use with this fragment passed in; getPresenter and getRecordPresenter both
     * return this same instance.
     */
    private val presenterLazy = lazy { AudioRecordManager(this) }
    /**
     * SYNCHRONIZED makes every caller get the same handler, so removeMessages(101) always reaches
     * the queue that holds the pending tick.
     */
    private val timerHandlerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RecordTimerHandler(this@RecordAudioFragment)
    }
//    封装后的录音对象
    @JvmField
    var recordCache = AudioRecordCache(1)
    private lateinit var mContext: Context
    /**
     * Fades the bottom controls and the logo from 0 to 1 alpha over 300 ms; it calls requireView,
     * so it must only run while the view exists.
     */
    private val valueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                requireView().findViewById<LinearLayout>(R.id.bottomView).alpha = animation.animatedValue as Float
                requireView().findViewById<ImageView>(R.id.ivLogo).alpha = animation.animatedValue as Float
            }
            duration = 300
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_audio
    }

    @SuppressLint("InvalidWakeLockTag")
    override fun initData() {
        // Each global layout of the title re-checks whether the soft keyboard covers the screen.
        titleView?.viewTreeObserver?.addOnGlobalLayoutListener {
            onLayoutChanged()
        }
        mContext = requireActivity()
        val mAudioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // If the singleton recorder is still running, for example after this fragment was
        // recreated, the pause icon, running time from the companion elapsedSeconds, the tick and
        // the floating view are restored.
        if (getRecordManager().state == RecordHelper.RecordState.RECORDING) {
            isRecording = true
            requireView().findViewById<ImageView>(R.id.ivRecordStart).setImageResource(R.drawable.bt_ast_record_pause)
            recordCache.voiceName = titleView?.text.toString()
            requireView().findViewById<TextView>(R.id.tvRecordTime).text = AppUtils.formatElapsedTime(elapsedSeconds)
            scheduleTimer()
            requireView().findViewById<ImageView>(R.id.ivRecordSave).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivRecordClose).visibility = View.VISIBLE
            floatingView?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivRecordSave).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.ivRecordClose).visibility = View.INVISIBLE
            floatingView?.visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.ivRecordClose).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivRecordStart).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivRecordSave).setOnClickListener(this)
    }

    //    键盘弹出时隐藏录音控制按钮，键盘收起时重新显示
    private fun onLayoutChanged() {
        val rect = Rect()
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
        val screenHeight: Int = requireActivity().window.decorView.rootView.height
        // The keyboard height is the screen height minus the bottom of the visible frame; with a
        // 2000 px screen and a visible bottom at 1200 it is 800, above 200, so the controls hide.
        val keypadHeight = screenHeight - rect.bottom
        if (keypadHeight > 200) {
            if (isBottomVisible) {
                requireView().findViewById<LinearLayout>(R.id.bottomView).visibility = View.GONE
                isBottomVisible = false
                requireView().findViewById<ImageView>(R.id.ivLogo).visibility = View.GONE
            }
        } else {
            if (!isBottomVisible) {
                requireView().findViewById<LinearLayout>(R.id.bottomView).visibility = View.VISIBLE
                valueAnimator.start()
                isBottomVisible = true
                requireView().findViewById<ImageView>(R.id.ivLogo).visibility = View.VISIBLE
            }
        }
    }


    fun onBackPressedCheck() {
        // The prompt appears only while a session is active; otherwise the activity goes straight
        // to non-floating mode.
        if (isRecording || isPaused) {
            TipDialog2(requireContext()).apply {
                withTitleAndContent("提示", "是否在后台继续录音？")
                withConfirmText("继续录音")
                withCancelText("取消录音")
                customHeight = DisplayUtil.dpToPxRounded(150f)
                clickListener = object : CommonDialog.DialogClickListener() {
                    // Cancel marks the floating view finished, deletes the store entry, removes
                    // the cached record and ends the session before leaving without floating mode;
                    // returning true lets the dialog close.
                    override fun onCancel(): Boolean {
                        FloatingViewHelp.get().markStateFinish()
                        deleteRecordFile()
                        AudioRecordStore.remove(recordCache)
                        finishRecordSession()
                        (activity as TranscriptionActivity?)?.startFloatingMode(false)
                        return true
                    }

                    // Confirm leaves the recorder running and switches the activity to floating
                    // mode.
                    override fun onConfirm(): Boolean {
                        (activity as TranscriptionActivity?)?.startFloatingMode(true)
                        return true
                    }
                }
                withCloseIcon()
            }.show()
        } else {
            (activity as TranscriptionActivity?)?.startFloatingMode(false)
        }
    }



    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivRecordClose -> {
                if (isRecording || isPaused) {
                    onShowCancelPopup()
                }
            }

            R.id.ivRecordStart -> {
                // 判断是否正在进行实时转写
                if (!(activity as TranscriptionActivity).isRecordingAvailable(true)) {
                    return
                }
                // Goes through the permission gate, which ends in onRecordButtonClick; that
                // toggles, so this same button also pauses a running recording.
                requestPermissionsThenStart()
            }

            R.id.ivRecordSave -> {
                lastVoiceName = null
                if (!isRecording && !isPaused) {
                    ToastUtil.showBottomToast("还没开始录音,不能保存")
                } else {
                    isSaving = true
                    // Stops the recorder first so the file is complete before its duration and
                    // size are read below.
                    stopRecording()
                    FloatingViewHelp.get().markStateFinish()
                    lastVoiceName = null
                    currentRecordId = null
//                    保存 设置请求参数
                    val recordRequest = RecordAudioRequest()
                    recordRequest.voiceName = recordCache.voiceName
                    // Wall-clock length is the fallback duration; with a start at 1,000,000 ms and
                    // now 1,065,000 ms it is 65,000 and is used when the file-based duration comes
                    // back as 0.
                    val voiceTime = System.currentTimeMillis() - recordStartTime
                    recordRequest.voiceTime = AudioUtil.getAudioDuration(StoragePaths.getSessionDir() + recordFileName)
                    if (recordRequest.voiceTime == 0L) {
                        recordRequest.voiceTime = voiceTime
                    }

                    //            写入请求参数缓存
                    val cache = AstRecordCache("", voiceTime)
                    val gson = Gson().toJson(cache)
                    "缓存内容:${gson}"
                    // Stores the JSON of the cache under the record's appFileId, holding the
                    // wall-clock duration.
                    PrefsUtils.putString(recordCache.appFileId, gson)
                    recordRequest.voiceStatus = 0
                    recordRequest.appFileID = recordFileName
                    recordRequest.fileSize = AudioUtil.getFileLength(File(StoragePaths.getSessionDir() + recordFileName)).toString()
                    val requestBody = recordRequest
                    val presenter = getPresenter()
                    // Runs the request through the presenter's functions on the IO transformer;
                    // the file name passed to fetchRecordId next is "5" for this save path.
                    Observable.just("")
                            .map(unnamed.RecordIdFunction2(presenter, requestBody))
                            .compose(RxSchedulers.getIoTransformer())
                            .subscribe(unnamed.UploadObserver(presenter, requestBody))
                    getPresenter().fetchRecordId(recordFileName, "5")
                    // 恢复显示成默认的标题
                    titleView?.text = "录音转写"
                }
            }

            R.id.bt_tip -> {
                if (activity is TranscriptionActivity) {
                    (activity as TranscriptionActivity).showNamePopup(null)
                }
            }
        }
    }

    private fun onShowCancelPopup() {
        // Confirming ends the session and then deletes the stored record, without any save upload.
        AppUtils.showConfirmCancelPopup(
            mContext as Activity,
            "是否确定关闭录音？确定后不保存",
            titleView
        ) {
            AppUtils.dismissPopup()
            finishRecordSession()
            deleteRecordFile()
            AudioRecordStore.remove(recordCache)
        }
    }

    // 清除/取消当前录音 重置录音片段为默认初始状态
    private fun finishRecordSession() {
        // 清除录音标题记录
        FloatingViewHelp.get().markStateFinish()
        lastVoiceName = null
        currentRecordId = null
        (activity as TranscriptionActivity).allowScreenOff()
        stopRecording()
        floatingView?.visibility = View.GONE
        titleView?.text = "录音转写"
        // Skipped when no file name was ever set, so a cancel before any start touches no file.
        if (!TextUtils.isEmpty(recordFileName)) {
            val presenter = getPresenter()
            Observable.just("")
                .map(unnamed.RecordEntityFunction(presenter, recordFileName))
                .compose(RxSchedulers.getIoTransformer())
                .subscribe(unnamed.RecordIdObserver2(presenter))
            val filePath = StoragePaths.getSessionDir() + recordFileName

            val file = File(filePath)
            if (file.exists() && file.isFile) {
                file.delete()
            }
        }
        // Called even when recordFileName is empty or null, passing "4" for the cancel path.
        getPresenter().fetchRecordId(recordFileName, "4")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-showing the fragment brings the floating view back only while a session id exists.
        if (!hidden && currentRecordId != null) {
            floatingView?.visibility = View.VISIBLE
        }
    }

    /**
     * Toggles the recorder: running goes to paused, paused goes to resumed, and idle starts a new
     * file and session.
     */
    fun onRecordButtonClick() {
        if (isRecording) {
            isPaused = true
            FloatingViewHelp.get().markStatePause()
            // TimerEvent with 1 is posted on pause, and 0 on resume and on each tick, each
            // carrying the current elapsed seconds.
            EventBus.getDefault().post(
                TimerEvent.obtain().also { event ->
                    event.set(1, elapsedSeconds)
                },
            )
            requireView().findViewById<ImageView>(R.id.ivRecordStart).setImageResource(R.drawable.bt_ast_record_play)
            // Removing the pending tick freezes elapsedSeconds while paused.
            timerHandler.removeMessages(101)
            getRecordManager().pause()
            isRecording = false
            getPresenter().fetchRecordId(recordFileName, "2")
            (activity as TranscriptionActivity).allowScreenOff()
        } else {
            // A busy microphone aborts a resume or start before any state or UI changes.
            if (!AppUtils.isRecordingAvailable()) {
                ToastUtil.showBottomToast("其他APP正在使用麦克风录音！")
                return
            }
            (activity as TranscriptionActivity).keepScreenOn()
            isRecording = true
            requireView().findViewById<ImageView>(R.id.ivRecordStart).setImageResource(R.drawable.bt_ast_record_pause)
            // The tick is scheduled before the branch, so both resume and a new start count from
            // the next second.
            scheduleTimer()
            if (isPaused) {
                getPresenter().fetchRecordId(recordFileName, "3")
                getRecordManager().resume()
                EventBus.getDefault().post(
                    TimerEvent.obtain().also { event ->
                        event.set(0, elapsedSeconds)
                    },
                )
                FloatingViewHelp.get().markStateResume()
            } else {
                // Listeners and format are configured only for a new file, not on resume.
                configureRecorder()
                requireView().findViewById<TextView>(R.id.tvRecordTime).text = "00:00:00"
                elapsedSeconds = 0

                recordStartTime = System.currentTimeMillis()
                // The file name comes from a timestamp plus the configured format's extension, so
                // configureRecorder must run first for the extension to be MP3.
                recordFileName = AppUtils.buildTimestampFileName(getRecordManager().recordConfig.format.extension)
                val file = File(StoragePaths.getSessionDir() + File.separator + recordFileName)

                getRecordManager().start(file.absolutePath)

                val voiceInitName = AppUtils.currentRecordingTitle()

//                 新请求
                val recordRequest = RecordAudioRequest()
                recordRequest.voiceName = voiceInitName
                recordRequest.appFileID = recordFileName
//                初始状态
                recordRequest.voiceStatus = 101
                // Registers the new record with status 101 right after the recorder starts; the
                // save path later sends status 0.
                getPresenter().uploadRecord(recordRequest)
                titleView?.text = voiceInitName
                lastVoiceName = voiceInitName
                FloatingViewHelp.get().markStateRecording()
                FloatingViewHelp.get().setTypeRecordStore()
                // currentRecordId and the companion name mark an active session; onResume,
                // onHiddenChanged and onEvent all read it.
                currentRecordId = recordFileName
                currentVoiceName = voiceInitName
                recordCache = AudioRecordCache(1)
                recordCache.id = null
                recordCache.voiceId = null
                recordCache.appFileId = recordFileName
                recordCache.voiceName = voiceInitName
                recordCache.createTime = DateUtils2.formatDefault(Date())
                // The fresh cache is keyed by the same file name, so later deletion by appFileId
                // finds it.
                AudioRecordStore.insert(recordCache)
                floatingView?.visibility = View.VISIBLE
            }
        }
        requireView().findViewById<ImageView>(R.id.ivRecordSave).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivRecordClose).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending tick, so the handler no longer calls requireView on a destroyed view.
        timerHandler.removeCallbacksAndMessages(null)
    }

    /*
    录音
     */
    private fun getRecordManager(): RecordManager {
        return recordManagerLazy.value
    }

    private fun scheduleTimer() {
        // Removing before sending keeps one pending tick at most, even when this is called twice
        // in a row.
        timerHandler.removeMessages(101)
        timerHandler.sendEmptyMessageDelayed(101, 1000)
    }

    /**
     * Sets MP3, 16000 Hz and 16-bit PCM in the session directory, and attaches the data, FFT and
     * state listeners to the singleton recorder.
     */
    private fun configureRecorder() {
        getRecordManager().changeFormat(RecordConfig.RecordFormat.MP3)
        getRecordManager().changeRecordConfig(getRecordManager().recordConfig.setSampleRate(16000))
        getRecordManager().changeRecordConfig(getRecordManager().recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))
        getRecordManager().changeRecordDir(StoragePaths.getSessionDir())
        getRecordManager().setReadIntervalTime(0)
        // Each raw buffer is handed to the presenter on the AppExecutors pool with errors ignored,
        // and is also encoded into the wave view's queue.
        dataListener = RecordDataListener { data ->
            val presenter = getPresenter()
            Observable.just("")
                .map(unnamed.SaveWaveFunction(presenter, data, recordFileName))
                .subscribeOn(Schedulers.from(AppExecutors.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unnamed.IgnoreErrorObserver(presenter))
//              更新声波UI图
            view?.findViewById<WaveView>(R.id.wave_view)?.run {
                this@RecordAudioFragment.getPresenter().encode(data).forEach { audioData ->
                    if (!dataQueue.offer(audioData)) {
                        dataQueue.poll()
                        dataQueue.offer(audioData)
                    }
                }
                // postInvalidate is used because this listener may be called off the main thread.
                postInvalidate()
            }

        }
        fftListener = RecordFftDataListener { fftData -> onFftData(fftData) }
        stateListener = object : RecordStateListener {
            override fun onError(error: String?) {

            }

            override fun onStateChange(state: RecordHelper.RecordState?) {
                when (state) {
                    // The wave is cleared when the recorder returns to IDLE or FINISH; other
                    // states leave it alone.
                    RecordHelper.RecordState.IDLE, RecordHelper.RecordState.FINISH -> view?.findViewById<WaveView>(R.id.wave_view)?.clear()
                    else -> {
                    }
                }
            }
        }
        getRecordManager().setRecordFftDataListener(fftListener)
        getRecordManager().setRecordDataListener(dataListener)
        getRecordManager().setRecordStateListener(stateListener)
    }

    private fun onFftData(data: ByteArray?) {
        val audioView = view?.findViewById<AudioView>(R.id.audioView)
        audioView?.setWaveData(data)
    }

    fun stopRecording() {
        // An already idle recorder is left alone and the UI is not reset.
        if (getRecordManager().state == RecordHelper.RecordState.IDLE) {
            "状态异常当前状态：${getRecordManager().state.name}"
            return
        }
        (activity as TranscriptionActivity).allowScreenOff()
        getRecordManager().stop()
        // Only the fragment's references are cleared here; the recorder was given the listeners in
        // configureRecorder.
        stateListener = null
        dataListener = null
        fftListener = null
        isPaused = false
        isRecording = false
        timerHandler.removeMessages(101)
        requireView().findViewById<ImageView>(R.id.ivRecordStart).setImageResource(R.mipmap.ic_record_start)
        requireView().findViewById<TextView>(R.id.tvRecordTime).text = "00:00:00"
        requireView().findViewById<ImageView>(R.id.ivRecordSave).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.ivRecordClose).visibility = View.INVISIBLE
        requireView().findViewById<WaveView>(R.id.wave_view).clear()
    }

    /*
    权限 点击事件
     */

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // After either permission is granted the whole gate runs again, so the other permission is
        // checked before starting.
        if (requestCode == 102 || requestCode == 104) {
            requestPermissionsThenStart()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == 102 || requestCode == 104) {
            goToSettingsIfDenied(this, perms)
        }
    }


    // Activity恢复的时候触发
    override fun onResume() {
        super.onResume()
        // Title and floating view are refreshed only when the activity's currentPosition is 1.
        if ((activity as? TranscriptionActivity)?.currentPosition == 1) {
            titleView?.text = lastVoiceName ?: "录音转写"
            if (currentRecordId != null) {
                floatingView?.visibility = View.VISIBLE
            } else {
                floatingView?.visibility = View.GONE
            }
        }
    }



    /**
     * Handled on the main thread, because a start touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecordEvent) {
        if (!isEventEnabled) return
//            判断 其他录音状态
        if (activity is TranscriptionActivity) {
            if (!(activity as TranscriptionActivity).isRecordingAvailable(false)) {
                return
            }
        }
        // Starts only when neither this fragment nor RealtimeTranscriptionFragment holds an active
        // session.
        if (currentRecordId == null && RealtimeTranscriptionFragment.currentAppFileId == null) {
            requestPermissionsThenStart()
        }
    }

    fun onRecordPermissionClick(view: View) {
        TranslateTextUtils.formatPermissionRationale(R.string.record_audio)
        PermissionRequester.requestPermission(this, 104, Manifest.permission.RECORD_AUDIO)
    }

    /*
    权限相关
     */
    fun requestPermissionsThenStart() {
        // Microphone permission is checked first; each missing permission shows its dialog and
        // returns, so onRecordButtonClick runs only once both are held.
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {
            PermissionDialog(mContext, 104).apply {
                setTitleRes(R.string.per_record_microphone_title)
                setContent(R.string.per_record_microphone_desc)
                nextListener = View.OnClickListener { view ->
                    onRecordPermissionClick(view)
                }
            }.show()

            return
        }
        // Request code 102 asks for storage and 104 for the microphone; onPermissionsGranted and
        // onPermissionsDenied match on these same codes.
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionDialog(mContext, 102).apply {
                setTitleRes(R.string.per_record_sdcard_title)
                setContent(R.string.per_record_sdcard_desc)
                nextListener = View.OnClickListener { view ->
                    onStoragePermissionClick(view)
                }
            }.show()
            return
        }
        onRecordButtonClick()
    }

    fun onStoragePermissionClick(view: View) {
        TranslateTextUtils.formatPermissionRationale(R.string.sdcard)
        PermissionRequester.requestPermission(this, 102, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun showMessage(message: String) {
        ToastUtil.showBottomToast(message)
    }

    override fun onLocalSaveFinished(success: Boolean) {
        // The toast and navigation only follow a save started from this fragment; the toast
        // appears whatever success is, and only success opens the main screen and posts
        // RecordRefreshEvent.
        if (isSaving) {
            isSaving = false
            ToastUtil.showBottomToast("已成功保存到本地！")
            if (success) {
                AstMainActivity.Launcher.startAstMain(context)
                EventBus.getDefault().post(RecordRefreshEvent())
            }
        }
        // The wave displays, title and floating view are reset after every finish, whether or not
        // a save was pending.
        view?.findViewById<AudioView>(R.id.audioView)?.setWaveData(null)
        view?.findViewById<WaveView>(R.id.wave_view)?.clear()
        // 恢复显示成默认的标题
        titleView?.text = "录音转写"
        floatingView?.visibility = View.GONE
    }

    override fun onTranscribeFinished(success: Boolean) {
        // Same flow as onLocalSaveFinished, but a success also sets
        // TranscriptionActivity.isResumed to false.
        if (isSaving) {
            isSaving = false
            ToastUtil.showBottomToast("保存成功！")
            if (success) {
                TranscriptionActivity.isResumed = false
                AstMainActivity.Launcher.startAstMain(context)
                EventBus.getDefault().post(RecordRefreshEvent())
            }
        }
        view?.findViewById<AudioView>(R.id.audioView)?.setWaveData(null)
        view?.findViewById<WaveView>(R.id.wave_view)?.clear()
        // 恢复显示成默认的标题
        titleView?.text = "录音转写"
        floatingView?.visibility = View.GONE
    }

    override fun onRecordDiscarded() {
        loadingHelper?.show()
    }

    override fun onRecordReset() {
        loadingHelper?.dismiss()
    }


    fun deleteRecordFile() {
        // Removes only the store entry for the current cache's appFileId; the audio file is
        // deleted in finishRecordSession.
        AudioRecordStore.deleteByAppFileId(recordCache.appFileId)
    }

    fun onRecordResume() {
        // onRecordResume and onRecordPause both just toggle, so each one acts according to the
        // current state rather than its name.
        onRecordButtonClick()
    }

    fun onRecordPause() {
        onRecordButtonClick()
    }

    /**
     * These values are shared by every instance and survive fragment recreation; initData relies
     * on that to restore a running session.
     */
    companion object {
        //录音时长（秒）
        var elapsedSeconds = 0L
        //录音开始时间
        var recordStartTime: Long = 0L
        var recordFileName: String? = null
        var currentVoiceName: String? = null

        // 当前录音的文件ID
        var currentRecordId: String? = null
    }

    /**
     * Goes through the lazy holder so every caller shares one handler.
     */
    private val timerHandler: RecordTimerHandler
        // 处理录音耗时 即录音时长
        get() = timerHandlerLazy.value

    /**
     * 录音时间Handler
     */
    class RecordTimerHandler(activity: RecordAudioFragment) : Handler() {

        /**
         * A weak reference lets a queued tick avoid keeping a destroyed fragment alive; once it is
         * cleared, the tick returns without rescheduling and the loop ends.
         */
        private val activityRef: WeakReference<RecordAudioFragment> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
            when (msg.what) {
                // Each tick adds one second, updates the label, queues the next tick in 1000 ms,
                // and posts a TimerEvent only when some subscriber listens.
                101 -> {
                    elapsedSeconds ++
                    activity.requireView().findViewById<TextView>(R.id.tvRecordTime).text = AppUtils.formatElapsedTime(elapsedSeconds)
                    activity.timerHandler.sendEmptyMessageDelayed(101, 1000)
                    if (EventBus.getDefault().hasSubscriberForEvent(TimerEvent::class.java)) {
                        EventBus.getDefault().post(
                            TimerEvent.obtain().also { event ->
                                event.set(0, elapsedSeconds)
                            },
                        )
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Public access to the same presenter that the private getPresenter returns.
     */
    fun getRecordPresenter(): AudioRecordManager = presenterLazy.value

    private fun RecordAudioFragment.getPresenter(): AudioRecordManager {
        return presenterLazy.value
    }

}
