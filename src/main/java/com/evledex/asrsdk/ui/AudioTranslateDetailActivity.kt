/*
 * Shows one recorded audio file with its transcript: it plays the audio, keeps a scrolling
 * waveform, a seek bar and a highlighted transcript in step with playback, and drives the upload,
 * translation, rename and export actions for the record. Record data arrives through the AsrView
 * callbacks that RecordPresenter invokes, mainly showResult, which stores the entity and calls
 * refreshViewState to pick the export button's label and colours from voiceStatus. That label then
 * acts as state: onClick compares it with string resources to decide whether a tap exports, saves
 * again or opens the language menu. PlaybackHandler runs three self-rescheduling loops keyed by
 * message code: a 25 ms playback tick, a 500 ms upload progress refresh and a 15 s detail reload.
 * Each scheduler removes pending messages of its own code before posting, and onDestroy clears all
 * three.
 */
package com.evledex.asrsdk.ui

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.ColorInt
import ixbevio.BasePermissionActivity
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.HignLightHtml
import com.evledex.asrsdk.bean.ast.IconItem
import com.evledex.asrsdk.bean.ast.RecordAudioRequest
import com.evledex.asrsdk.bean.ast.ShareWithEmail
import com.evledex.asrsdk.widget.AsrWaveView
import com.evledex.asrsdk.widget.AbdeckschieberScrollView
import com.evledex.asrsdk.widget.AudioProgressView
import com.evledex.asrsdk.widget.CustomCircleProgressBar
import com.evledex.asrsdk.widget.WidthWrapTextView
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import ixbevio.AsrRecordManager
import unnamed.ApiConfig
import unnamed.ApiUtil
import unnamed.AppUtils
import unnamed.AsrView
import unnamed.AudioUtil
import unnamed.ChoiceMenuDialog
import unnamed.DateUtils
import unnamed.DbHelper
import unnamed.DispatchTaskDialog
import unnamed.EventBus2
import unnamed.FileInfoDialog
import unnamed.PermissionDialog
import unnamed.PermissionRequester
import unnamed.RecordPresenter
import unnamed.ToastUtil
import unnamed.TranslateTextUtils
import unnamed.UploadManager
import unnamed.VolumeData
import unnamed.VoiceStatusEvent

/**
 * The activity is its own click, seek bar, AsrView and permission callback target, so every
 * listener wired in initData and showResult routes back into this one instance.
 */
class AudioTranslateDetailActivity : BasePermissionActivity(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, AsrView, EasyPermissions.PermissionCallbacks {
    /**
     * Set in parseParams from the intent, or "" when the extra is absent; showPartial replaces it,
     * and every detail reload passes it to the presenter.
     */
    private lateinit var recordId: String
    private lateinit var context: Context

    /**
     * Assigned on the first showResult and again on every play tap; syncPlaybackPosition and
     * estimateUploadDuration read it, so calling either before the first result throws, because
     * the property is lateinit.
     */
    private lateinit var audioFile: File
    /**
     * True only between a successful play tap and a pause or completion; refreshViewState reads it
     * to choose position-based highlighting over the plain transcript.
     */
    private var playing = false
    /**
     * Set to the current time when an upload is started from the language menu, or parsed from the
     * record's uploadStartTime in refreshViewState; reset to 0 when the upload fails.
     */
    private var mUploadStartTime: Long = 0

    /**
     * Upload progress estimate in percent, capped at 99, derived in refreshViewState from the time
     * elapsed since the upload started.
     */
    private var progressPercent = 0f
    private var dispatchTaskDialog: DispatchTaskDialog? = null
    /**
     * Lazy, so the handler binds to the thread that first touches it, which is the UI thread in
     * every shown caller.
     */
    private val handler by lazy { PlaybackHandler(this) }

    private val recordPresenter by lazy { RecordPresenter(this) }
    /**
     * lastTickTime and lastPlayPosition are read and written only by the 103 tick, which uses them
     * to suppress small backward jumps in the player position.
     */
    var lastTickTime: Long = 0
    var lastPlayPosition: Int = 0
    /**
     * One player for the whole screen: its data source is set once on the first showResult, and
     * onDestroy releases it.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Replaced by each non-null showResult entity; the rename, play, export and language actions
     * all read it at the moment they run.
     */
    var record: ConvertRecordEntity = ConvertRecordEntity()

    /**
     * Makes the player, waveform and touch setup in showResult run only for the first loaded
     * entity; later results only refresh the state views.
     */
    private var firstLoad = true

    /**
     * Key that updateProgressView passes to UploadManager.findTaskByKey; it comes from an active
     * task found in initData or from the upload URL built in showLanguageMenu, and stays ""
     * otherwise.
     */
    private var uploadTaskUrl: String = ""

    /**
     * Never reassigned here, so the negated value passed to the presenter calls is always false.
     */
    private var saveAutoSync = true

    /**
     * Holds the activity only through a WeakReference, so messages still queued after the screen
     * closes do nothing rather than keeping it alive.
     */
    class PlaybackHandler(activity: AudioTranslateDetailActivity) : Handler() {
        private val activityRef: WeakReference<AudioTranslateDetailActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Reloads the record detail without forcing a sync, then posts itself again 15 s
                // later; refreshViewState stops this loop when the status is neither 4 nor 2.
                104 -> {
                    activityRef.get()?.loadRecordDetail(false)
                    activityRef.get()?.postUpdateDelayed(15000)
                }
                // Redraws the upload progress circle and posts itself again 500 ms later, until
                // hideLoading or refreshViewState removes it.
                1000 -> {
                    activityRef.get()?.updateProgressView()
                    activityRef.get()?.scheduleUiUpdate()
                }
                // Playback tick: it moves the seek bar, the waveform and the transcript highlight
                // to the player's current position, then posts itself again 25 ms later.
                103 -> {
                    val activity: AudioTranslateDetailActivity? = activityRef.get()
                    if (activity != null) {
                        val position: Int = activity.mediaPlayer.currentPosition

                        // m2 marks a tick whose UI update is skipped, for example when the last
                        // position was 10,300 ms, the player now reports 10,000 ms and the
                        // previous tick was 40 ms ago.
                        var m2 = false

                        // 回跳不超过500ms
                        if (activity.lastPlayPosition > position && activity.lastPlayPosition - position < 500) {
                            // 如果当前时间与上次的滚动时间相差不足0.1s
                            val timeGap: Long = System.currentTimeMillis() - activity.lastTickTime
                            if (timeGap < 100) {
                                m2 = true
                            }
                        }
                        // Updated even on skipped ticks, so a run of small backward readings that
                        // arrive less than 100 ms apart keeps being skipped.
                        activity.lastTickTime = System.currentTimeMillis()

                        if (!m2) {
                            activity.lastPlayPosition = position
                            // Position as a percent of the duration, for example 30,000 of 120,000
                            // ms gives 25.0, so the seek bar gets 25 and the wave scrolls to a
                            // quarter of its width.
                            val floatProgress =
                                ((position * 100).toFloat() / activity.mediaPlayer.duration)
                            activity.findViewById<SeekBar>(R.id.sbPlayProgress)
                                .setProgress(floatProgress.toInt())
                            activity.scrollWaveTo(floatProgress / 100)
                            activity.findViewById<TextView>(R.id.tvPlayTime)
                                .setText(AppUtils.formatElapsedTime(position / 1000L))
                            // Builds the transcript HTML with its highlight index for the current
                            // millisecond; showHighlight then renders it and scrolls to it.
                            val html = TranslateTextUtils.buildHighlightHtml(position, activity.record.translateResultList)
                            activity.showHighlight(html)
                        }
                    }
                    // Runs even when the activity was collected, but the weak-reference call then
                    // does nothing, so the loop ends there.
                    activityRef.get()?.scheduleProgressTick()
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Removing first keeps only one 104 reload pending, so repeated calls push the next reload
     * back instead of stacking several.
     */
    private fun postUpdateDelayed(delay: Long) {
        handler.removeMessages(104)
        handler.sendEmptyMessageDelayed(104, delay)
    }

    /**
     * tvSaveTip is shared by the failure, saving and error messages, and showCancel hides it
     * again.
     */
    private fun showSaveTip(tip: String?, @ColorInt textColor: Int) {
        findViewById<TextView>(R.id.tvSaveTip).text = tip
        findViewById<TextView>(R.id.tvSaveTip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSaveTip).setTextColor(textColor)
    }

    /**
     * Maps the waveform's scroll offset to an audio position: LayoutListener gives the wave a left
     * margin of half the container, so a scrollX of 0 puts the start of the audio in the middle
     * and a scrollX of the full wave width puts the end there.
     */
    fun syncPlaybackPosition() {
        val scrollX: Int =
            findViewById<AudioProgressView>(R.id.layout_pcm_wave).getScrollX()
        val moveDistance = scrollX.toFloat()
        val totalWidth: Float = findViewById<AsrWaveView>(R.id.pcm_wave_view).getWidth().toFloat()

        // For example a scrollX of 300 over a wave 1,200 px wide gives 0.25, which seeks an 80,000
        // ms file to 20,000 ms.
        val per = moveDistance / totalWidth

        mediaPlayer.seekTo((per * mediaPlayer.duration).toInt())
        var time = 0L
        // Without the audio file the player has no usable position, so the time comes from the
        // same ratio applied to the record's stored voiceTime.
        if (audioFile.exists()) {
            time = mediaPlayer.currentPosition.toLong()
        } else {
            time = ((moveDistance / totalWidth) * record.voiceTime).toLong()
        }
        findViewById<TextView>(R.id.tvPlayTime).text = AppUtils.formatElapsedTime(time / 1000)
        val html = TranslateTextUtils.buildHighlightHtml(time.toInt(), record.translateResultList)
        showHighlight(html)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_audio_translate_detail
    }

    /**
     * Relies on parseParams having already set recordId, since reading the lateinit property
     * earlier throws.
     */
    override fun initData() {
        context = this
        findViewById<WidthWrapTextView>(R.id.tvTitle).text = "录音播放"
        findViewById<SeekBar>(R.id.sbPlayProgress).setOnSeekBarChangeListener(this)
        findViewById<TextView>(R.id.tvRightConfirm).text = "改名"
        findViewById<TextView>(R.id.tvRightConfirm).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvRightConfirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPlay).setOnClickListener(this)
        findViewById<TextView>(R.id.tvExportText).setOnClickListener(this)
        mediaPlayer.setVolume(0.7f, 0.7f)
        mediaPlayer.isLooping = false
        // On completion the tick loop stops and every playback view returns to zero, and the
        // transcript is redrawn from resultContent with no highlight.
        mediaPlayer.setOnCompletionListener {
            handler.removeMessages(103)
            playing = false
            findViewById<TextView>(R.id.tvPlayTime).text = "00:00:00"
            findViewById<SeekBar>(R.id.sbPlayProgress).setProgress(0)
            scrollWaveTo(0f)
            findViewById<ImageView>(R.id.ivPlay).setImageResource(R.mipmap.icon_play_black)
            val html = record.resultContent
            highlightText(html, 0)
        }

        // Loads the record through the presenter first, so that the appFileID lookup below sees
        // the entity taken from the intent.
        recordPresenter.loadRecord(recordId, !saveAutoSync)

        // The forced first detail load results in showResult, which sets up the player and
        // waveform.
        loadRecordDetail(true)

        // Reattaches to an upload already running for this record, so the progress circle follows
        // that task instead of reporting it finished.
        val task = UploadManager.findActiveTask(recordId)
        if (task != null) {
            uploadTaskUrl = task.taskId
        }
        // An empty id or a locally cached file entry both start uploadCache through
        // showSavingState; otherwise the save tip is only hidden.
        if (TextUtils.isEmpty(recordId)) {
            showSavingState()
        } else if (DbHelper.findByAppFileId(recordPresenter.record?.appFileID) != null) {
            showSavingState()
        } else {
            showCancel()
        }
    }

    override fun parseParams() {
        super.parseParams()
        // A missing id becomes "", which initData treats as the saving case.
        recordId = intent.getStringExtra("record_id") ?: ""
        // The cast yields null when the extra is absent and throws ClassCastException if it holds
        // another Serializable type.
        val serializable: Serializable? = intent.getSerializableExtra("activity_data")
        recordPresenter.record = serializable as ConvertRecordEntity?
    }

    /**
     * 上传按钮Loading状态
     */
    override fun showLoading() {
        findViewById<TextView>(R.id.tvExportText).text = getString(R.string.translate_ing)
        findViewById<TextView>(R.id.tvExportText).setTextColor(getResources().getColor(R.color.white))
        findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
            context.getResources().getColor(R.color.color_blue_theme_gray)
        )
        // Marking the local record as status 2 makes the next refreshViewState draw the
        // translating state, even before the server reports it.
        record.voiceStatus = 2
        updateProgressView()
    }

    private fun showLoading2() {
        findViewById<RelativeLayout>(R.id.loading_dialog).visibility = View.VISIBLE
    }

    private fun hideLoading2() {
        findViewById<RelativeLayout>(R.id.loading_dialog).visibility = View.GONE
    }

    // 预估上传及转写所需时间(毫秒)
    private val estimateUploadDuration: Long
        get() {
            val d1: Long
            // The file size in KB.
            val fileSizeaa = (AudioUtil.getFileSize(File(record.voiceFilePath)) / 1024f).toString()
            // Math.nextUp moves the size one float step up before truncation, for example 1,000 KB
            // still truncates to 1000.
            val fileSize = Math.nextUp(fileSizeaa.toFloat())
            var d2 = 0L
            // 按文件大小(KB)*2 再加 5 秒估算
            d2 = fileSize.toLong() * 2 + 5000
            var userTime: Long = record.voiceTime
            // A stored duration of 0 falls back to reading the length of the audio file itself.
            if (userTime == 0L) {
                userTime = AudioUtil.getAudioDuration(audioFile.absolutePath)
            }
            // If neither source gives a duration of at least 1 ms, a fixed 15,000 ms estimate is
            // used.
            if (userTime < 1) {
                return 15000
            } else {
                // One tenth of the duration, rounded up, for example 60,001 ms gives 6001.
                d1 = ((userTime + 9) / 10)
            }
            // For a 1,000 KB file lasting 60,000 ms: 1000 * 2 + 5000 = 7000, plus 6000, gives
            // 13,000 ms.
            return d1 + d2
        }

    override fun dismissDialog() {
        loadingHelper!!.dismiss()
    }

    override fun showProgressDialog() {
        loadingHelper!!.show()
    }

    override fun hideProgress() {
        loadingHelper?.dismiss()
    }

    /**
     * The percent is forwarded as it is to the wave view's idle display.
     */
    override fun showProgress(percent: Int) {
        findViewById<AsrWaveView>(R.id.pcm_wave_view).showIdle(percent)
    }

    override fun showState(info: VolumeData) {
        findViewById<AsrWaveView>(R.id.pcm_wave_view)
            .setData(info)
    }

    /**
     * Null or empty titles are ignored so the current title stays in place.
     */
    override fun showText(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            findViewById<WidthWrapTextView>(R.id.tvTitle).text = s
        }
    }

    /**
     * An empty result redraws the progress circle and brings the next detail reload forward to 500
     * ms.
     */
    override fun showEmpty() {
        updateProgressView()
        postUpdateDelayed(500)
    }

    /**
     * Upload failure: it stops both polling loops, offers re_upload on the button and shows a red
     * network tip.
     */
    override fun hideLoading() {
        hideLoading2()
        mUploadStartTime = 0L
        handler.removeMessages(1000)
        handler.removeMessages(104)
        findViewById<TextView>(R.id.tvExportText).text = getString(R.string.re_upload)
        findViewById<TextView>(R.id.tvExportText).setTextColor(getResources().getColor(R.color.white))
        findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
            context.getResources().getColor(R.color.color_blue_theme)
        )
        showSaveTip("上传失败，请检查网络", Color.RED)
    }

    override fun showStart() {
        updateProgressView()
    }

    /**
     * The re_save label set here is what makes the next button tap call showSavingState.
     */
    override fun showStop() {
        showError("保存至后台失败，请稍后重试")
        findViewById<TextView>(R.id.tvExportText).text = getString(R.string.re_save)
        findViewById<TextView>(R.id.tvExportText).setTextColor(getResources().getColor(R.color.white))
        findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
            context.getResources().getColor(R.color.color_yellow_fac4)
        )
        findViewById<TextView>(R.id.tvExportText).setEnabled(true)
    }

    /**
     * @param filePath 生成的文件路径
     */
    override fun showStatus(filePath: String) {
        FileInfoDialog(this, "导出WORD文件", filePath).show()
    }

    override fun showCancel() {
        findViewById<TextView>(R.id.tvSaveTip).visibility = View.GONE
    }

    override fun showError(error: String?) {
        showSaveTip(error, getResources().getColor(R.color.color_gray_66))
    }

    /**
     * Derives the displayed percent from the upload task found by uploadTaskUrl; with no task the
     * upload counts as finished at 100.
     */
    private fun updateProgressView() {
        var percent = 0
        var finished = false
        val task = UploadManager.findTaskByKey(uploadTaskUrl)
        if (task != null) {
            finished = task.finished
            percent = task.progress
        } else {
            //如果不存在任务
            finished = true
            percent = 100
        }
        // An unfinished task is scaled to 99, so it never shows 100 before it finishes, for
        // example 50 gives 49 and 100 gives 99.
        percent = ((if (finished) 100 else 99) * percent / 100.0f).toInt()
        if (percent == 100) {
            findViewById<TextView>(R.id.tvTip).visibility = View.VISIBLE
            // Converts the record's overTime from milliseconds to minutes and adds one, for
            // example 150,000 ms gives 3 minutes.
            val overTime: Long = (recordPresenter.record.overTime / 1000 / 60) + 1

            findViewById<TextView>(R.id.tvTip).text =
                "预计" + (if (overTime < 1) 1L else overTime) + "分钟,请稍后再来~"
            findViewById<CustomCircleProgressBar>(R.id.circleProgressBar).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvTip).visibility = View.GONE
            findViewById<CustomCircleProgressBar>(R.id.circleProgressBar).visibility = View.VISIBLE
        }
        findViewById<CustomCircleProgressBar>(R.id.circleProgressBar).setProgress(percent)
    }

    /**
     * Switches the screen to the id the presenter returned and forces a fresh detail load for it.
     */
    override fun showPartial(id: String) {
        findViewById<TextView>(R.id.tvExportText).isEnabled = true
        recordId = id
        loadRecordDetail(true)
    }

    /**
     * Any call first hides the save tip; a null entity changes nothing else.
     */
    override fun showResult(entity: ConvertRecordEntity?) {
        showCancel()
        if (entity != null) {
            record = entity
            if (firstLoad) {
                firstLoad = false
                findViewById<TextView>(R.id.tvExportText).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layPlayAudio).visibility = View.VISIBLE
                audioFile = File(entity.getVoiceFilePath())
                findViewById<WidthWrapTextView>(R.id.tvTitle).text = entity.voiceName
                findViewById<TextView>(R.id.tvTotalTime).text =
                    AppUtils.formatElapsedTime((entity.voiceTime + 500) / 1000)
                if (audioFile.isFile) {
                    try {
                        // A MediaPlayer accepts a data source only once without a reset, which is
                        // one reason this runs only on the first load.
                        mediaPlayer.setDataSource(audioFile.absolutePath)
                        mediaPlayer.prepare()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    findViewById<TextView>(R.id.tvTotalTime).text =
                        AppUtils.formatElapsedTime(mediaPlayer.duration / 1000L)
                    findViewById<SeekBar>(R.id.sbPlayProgress).setEnabled(true)
                    findViewById<TextView>(R.id.tvAudioInvalid).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAudioInvalid).text =
                        AudioUtil.getInvalidReason(File(entity.getVoiceFilePath()))
                } else {
                    findViewById<SeekBar>(R.id.sbPlayProgress).setEnabled(false)
                    findViewById<TextView>(R.id.tvAudioInvalid).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAudioInvalid).text =
                        getString(R.string.audio_invalid)
                }
                refreshViewState()
                // Starts building the waveform from the file, using the stored voiceTime as its
                // length.
                recordPresenter.loadWaveform(audioFile, entity.voiceTime)

                // Any touch or drag on the waveform pauses playback; returning false leaves the
                // event to the view, so it still scrolls.
                findViewById<AudioProgressView>(R.id.layout_pcm_wave)
                    .setOnTouchListener { v: View?, event: MotionEvent ->
                        val action = event.action
                        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                            pausePlayback()
                        }
                        false
                    }
                // Scrolling the wave seeks the player through syncPlaybackPosition.
                findViewById<AudioProgressView>(R.id.layout_pcm_wave).setScrollChangeListener(
                    ProgressScrollListener(this)
                )
                // Margins can be set only once the container has a measured width, so
                // LayoutListener waits for the first layout with a non-zero width.
                findViewById<AudioProgressView>(R.id.layout_pcm_wave).viewTreeObserver.addOnGlobalLayoutListener(
                    LayoutListener(this)
                )
            } else {
                refreshViewState()
            }
        }
    }

    /**
     * Sets the export button label and colours from voiceStatus; because onClick dispatches on the
     * label text, changing a label here changes what the next tap does.
     */
    private fun refreshViewState() {
        val record: ConvertRecordEntity = record

        // The transcript area is hidden for every status except 1, which shows it again further
        // down.
        findViewById<AbdeckschieberScrollView>(R.id.layout_content).visibility = View.INVISIBLE
        when (record.voiceStatus) {
            5 -> {
                hideLoading2()
                findViewById<TextView>(R.id.tvExportText).text =
                    getString(R.string.re_upload)
                findViewById<TextView>(R.id.tvExportText).setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                    context.resources.getColor(
                        R.color.color_blue_theme
                    )
                )
                // Without a local audio file the retry actions cannot run, so the button is greyed
                // out and disabled.
                if (!record.voiceExists()) {
                    findViewById<TextView>(R.id.tvExportText).setTextColor(
                        resources.getColor(
                            R.color.color_gray_99
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                        context.resources.getColor(
                            R.color.color_gray_EEEFF3
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setEnabled(false)
                }
            }
            4 -> {
                showLoading2()
                findViewById<TextView>(R.id.tvExportText).text =
                    getString(R.string.upload_ing)
                findViewById<TextView>(R.id.tvExportText).setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                    context.resources.getColor(
                        R.color.color_blue_theme_gray
                    )
                )
            }
            2 -> {
                showLoading2()
                findViewById<TextView>(R.id.tvExportText).text =
                    getString(R.string.translate_ing)
                findViewById<TextView>(R.id.tvExportText).setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                    context.resources.getColor(
                        R.color.color_blue_theme_gray
                    )
                )
            }
            3 -> {
                hideLoading2()
                findViewById<TextView>(R.id.tvExportText).text =
                    getString(R.string.translate_fail)
                findViewById<TextView>(R.id.tvExportText).setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                    context.resources.getColor(
                        R.color.color_yellow_fac4
                    )
                )
                if (!record.voiceExists()) {
                    findViewById<TextView>(R.id.tvExportText).setTextColor(
                        resources.getColor(
                            R.color.color_gray_99
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                        context.resources.getColor(
                            R.color.color_gray_EEEFF3
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setEnabled(false)
                }
            }
            1 -> {
                hideLoading2()
                findViewById<TextView>(R.id.tvExportText).text =
                    getString(R.string.export_text)
                findViewById<TextView>(R.id.tvExportText).setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                    context.resources.getColor(
                        R.color.ri_blue_light_78
                    )
                )
                // With status 1 but an empty translation string the button is greyed out, and
                // onClick also ignores the tap since there is nothing to export.
                if (TextUtils.isEmpty(record.translateResultStr)) {
                    findViewById<TextView>(R.id.tvExportText).setTextColor(
                        resources.getColor(
                            R.color.color_gray_99
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                        context.resources.getColor(
                            R.color.color_gray_EEEFF3
                        )
                    )
                }
                findViewById<AbdeckschieberScrollView>(R.id.layout_content).visibility = View.VISIBLE
            }
            11, 12, 109 -> {
                hideLoading2()
                findViewById<TextView>(R.id.tvExportText).text =
                    getString(R.string.translate_fail)
                findViewById<TextView>(R.id.tvExportText).setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                    context.resources.getColor(
                        R.color.color_yellow_fac4
                    )
                )
                if (!record.voiceExists()) {
                    findViewById<TextView>(R.id.tvExportText).setTextColor(
                        resources.getColor(
                            R.color.color_gray_99
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                        context.resources.getColor(
                            R.color.color_gray_EEEFF3
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setEnabled(false)
                }
            }
            // A button already showing translate_ing, as set by showLoading, keeps its translating
            // look instead of being reset to translate_word.
            0 -> {
                if (getString(R.string.translate_ing) != findViewById<TextView>(R.id.tvExportText).text
                        .toString()
                ) {
                    findViewById<TextView>(R.id.tvExportText).text =
                        getString(R.string.translate_word)
                    findViewById<TextView>(R.id.tvExportText).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                        context.resources.getColor(
                            R.color.color_blue_theme
                        )
                    )
                    if (!record.voiceExists()) {
                        findViewById<TextView>(R.id.tvExportText).setTextColor(
                            resources.getColor(
                                R.color.color_gray_99
                            )
                        )
                        findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                            context.resources.getColor(
                                R.color.color_gray_EEEFF3
                            )
                        )
                        findViewById<TextView>(R.id.tvExportText).setEnabled(false)
                    }
                } else {
                    showLoading2()
                    findViewById<TextView>(R.id.tvExportText).text =
                        getString(R.string.translate_ing)
                    findViewById<TextView>(R.id.tvExportText).setTextColor(
                        resources.getColor(
                            R.color.white
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                        context.resources.getColor(
                            R.color.color_blue_theme_gray
                        )
                    )
                }
            }
            else -> {
                hideLoading2()
                findViewById<TextView>(R.id.tvExportText).text =
                    getString(R.string.translate_fail)
                findViewById<TextView>(R.id.tvExportText).setTextColor(
                    resources.getColor(
                        R.color.color_gray_99
                    )
                )
                findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                    context.resources.getColor(
                        R.color.color_gray_EEEFF3
                    )
                )
                if (!record.voiceExists()) {
                    findViewById<TextView>(R.id.tvExportText).setTextColor(
                        resources.getColor(
                            R.color.color_gray_99
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                        context.resources.getColor(
                            R.color.color_gray_EEEFF3
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setEnabled(false)
                }
                // Status 16 is greyed out and disabled even when the audio file exists.
                if (record.voiceStatus == 16) {
                    findViewById<TextView>(R.id.tvExportText).setTextColor(
                        resources.getColor(
                            R.color.color_gray_99
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                        context.resources.getColor(
                            R.color.color_gray_EEEFF3
                        )
                    )
                    findViewById<TextView>(R.id.tvExportText).setEnabled(false)
                }
            }
        }
        // Statuses 13 to 16 show a message for the status code under the audio; all others hide
        // it.
        when (record.voiceStatus) {
            13, 14, 15, 16 -> {
                findViewById<TextView>(R.id.tvAudioCannotTranslate).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAudioCannotTranslate).text =
                    AppUtils.getErrorMessage(record.voiceStatus)
            }
            else -> {
                findViewById<TextView>(R.id.tvAudioCannotTranslate).visibility = View.GONE
            }
        }
        // While playing, the highlight follows the player position; otherwise the whole transcript
        // is shown without a highlight, and an empty resultContent is filled from the result
        // string.
        if (record.translateResultList != null) {
            if (playing) {
                val html =
                    TranslateTextUtils.buildHighlightHtml(mediaPlayer.currentPosition, record.translateResultList)
                showHighlight(html)
                if (TextUtils.isEmpty(record.resultContent)) {
                    record.resultContent = record.translateResultStr
                }
            } else {
                val html = record.translateResultStr
                highlightText(html, 0)
                if (TextUtils.isEmpty(record.resultContent)) {
                    record.resultContent = html
                }
            }
        }
        // Statuses 4 and 2 keep both polling loops running; any other status stops them.
        when (record.voiceStatus) {
            4, 2 -> {
                if (!TextUtils.isEmpty(record.uploadStartTime)) {
                    //数据库有上传开始时间，则据此估算进度
                    mUploadStartTime =
                        DateUtils.parseDate(
                            record.uploadStartTime,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    val tickTime: Long
                    val currentTime = System.currentTimeMillis()
                    // A start time in the future, seen from this device's clock, counts as 99
                    // percent instead of a negative progress.
                    if (currentTime >= mUploadStartTime) {
                        tickTime = currentTime - mUploadStartTime

                        val firstUpdateTime = estimateUploadDuration

                        "mUploadStartTime=" + mUploadStartTime
                        "currentTime=" + currentTime
                        "firstUpdateTime=" + firstUpdateTime
                        "tickTime=" + tickTime
                        if (tickTime < firstUpdateTime) {
                            // For example 6,500 ms elapsed of a 13,000 ms estimate gives 49.5.
                            progressPercent =
                                tickTime * 99.0f / firstUpdateTime
                        } else {
                            progressPercent = 99.0f
                        }
                    } else {
                        progressPercent = 99.0f
                    }
                    //15S后第一次更新列表
                    postUpdateDelayed(15000)
                    updateProgressView()
                } else {
                    postUpdateDelayed(15000)
                }
                // 每 500ms 刷新一次上传进度
                scheduleUiUpdate()
            }
            else -> {
                handler.removeMessages(104)
                handler.removeMessages(1000)
            }
        }
    }

    /**
     * Removing first keeps a single 1000 refresh pending at a 500 ms interval.
     */
    private fun scheduleUiUpdate() {
        handler.removeMessages(1000)
        handler.sendEmptyMessageDelayed(1000, 500)
    }

    /**
     * end is an index into the HTML template; the method renders the template, finds the line
     * holding that point and scrolls it to the middle of the content view.
     */
    private fun highlightText(templet: String, end: Int) {
        var len = templet.substring(0, end).length
        val text = templet.substring(0, end)
        // Subtracting the rendered length of the prefix leaves the markup length, so end - len is
        // the index in the displayed text, for example a prefix "<b>ab</b>" of 9 characters
        // renders as 2, so len becomes 7 and the index 2.
        len -= Html.fromHtml(text.replace("\r", "").replace("\n", "<br />")).length
        findViewById<TextView>(R.id.tv_content).text =
            Html.fromHtml(templet.replace("\r", "").replace("\n", "<br />"))
        val lineTop: Int = AppUtils.getLineTopOffset(
            findViewById<TextView>(R.id.tv_content), end - len
        )
        // No scroll while the user is touching the content; an index of 0 scrolls only within the
        // first 5,000 ms of playback, so the view stays put after playback has passed that point.
        if (!findViewById<AbdeckschieberScrollView>(R.id.layout_content).touching
            && (end != 0 || mediaPlayer.currentPosition <= 5000)
        ) {
            findViewById<AbdeckschieberScrollView>(R.id.layout_content)
                .scrollTo(0, lineTop - findViewById<AbdeckschieberScrollView>(R.id.layout_content).getHeight() / 2)
        }
    }

    /**
     * f is a fraction of the wave width from 0 to 1; the waveform is not moved while the user's
     * finger is on it.
     */
    fun scrollWaveTo(f: Float) {
        val offset = findViewById<AsrWaveView>(R.id.pcm_wave_view).width * f
        if (!findViewById<AudioProgressView>(R.id.layout_pcm_wave).touching) {
            findViewById<AudioProgressView>(R.id.layout_pcm_wave).scrollTo(offset.toInt(), 0)
        }
    }

    fun showHighlight(highlightHtml: HignLightHtml) {
        highlightText(highlightHtml.getHtml(), highlightHtml.getIndex())
    }

    /**
     * Shares the file only when the path names an existing regular file; otherwise a toast reports
     * it.
     */
    override fun showRecord(id: String, title: String, filePath: String) {
        if (!TextUtils.isEmpty(filePath) && File(filePath).isFile()) {
            val files = ArrayList<File>()
            files.add(File(filePath))
            AppUtils.shareFiles(this, files)
        } else {
            ToastUtil.showBottomToast("文件不存在")
        }
    }

    /**
     * Does nothing unless the player is actually playing; removing the 103 messages stops the tick
     * loop.
     */
    private fun pausePlayback() {
        if (mediaPlayer.isPlaying) {
            findViewById<ImageView>(R.id.ivPlay).setImageResource(R.mipmap.icon_play_black)
            playing = false
            handler.removeMessages(103)
            mediaPlayer.pause()
        }
    }

    /**
     * Dispatches by view id; the export button branch then dispatches again by the button's
     * current label.
     */
    override fun onClick(view: View?) {
        val i = view?.id
        if (i == R.id.tvRightConfirm) {
            val dialog = Dialog(context, R.style.AsrMyDialog)
            val rootView =
                LayoutInflater.from(context).inflate(R.layout.layout_dialog_rename_record, null)
            val nameView = rootView.findViewById<EditText>(R.id.etName)
            nameView.setText(record.voiceName)
            rootView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
                val newName = nameView.getText().toString().trim()
                if (TextUtils.isEmpty(newName)) {
                    ToastUtil.showResText(R.string.please_input_a_new_file_name)
                    return@setOnClickListener
                }
                // Empty or over 24-character names show a toast and leave the dialog open for
                // another try.
                if (newName.length > 24) {
                    ToastUtil.showResText(R.string.please_input_a_file_name_not_more_than_24_char)
                    return@setOnClickListener
                }
                AppUtils.hideKeyboard(context, nameView)
                dialog.dismiss()
                // Reports handle status "8" for the record before the rename request is sent
                // through the presenter.
                ApiUtil.updateHandleStatus(record.getId(), "8")
                val param = RecordAudioRequest()
                param.id = record.getId()
                param.appFileID = record.getAppFileID()
                param.voiceName = newName
                param.voiceStatus = record.getVoiceStatus()
                recordPresenter.renameRecord(param)
            }
            rootView.findViewById<TextView>(R.id.tvCancel)
                .setOnClickListener {
                    dialog.dismiss()
                }
            dialog.setContentView(rootView)
            dialog.setCancelable(true)
            dialog.show()
        } else if (i == R.id.ivBack) {
            finish()
        } else if (i == R.id.ivPlay) {
            if (playing) {
                pausePlayback()
            } else {
                audioFile = File(record.getVoiceFilePath())
                // The file is checked again on each tap, so a file deleted after loading, or one
                // of zero length, is refused with a toast.
                if (!audioFile.isFile() || audioFile.length() <= 0) {
                    ToastUtil.showResText(R.string.audio_invalid)
                    return
                } else {
                    try {
                        if (!playing) {
                            findViewById<ImageView>(R.id.ivPlay).setImageResource(R.mipmap.icon_pause_black)
                            playing = true
                            mediaPlayer.start()
                            scheduleProgressTick()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else if (i == R.id.tvExportText) {
            // Each comparison matches the label against a string resource set in refreshViewState,
            // showStop, showLoading or hideLoading; a label that matches none of them does
            // nothing.
            if (getString(R.string.export_text) == (findViewById<TextView>(R.id.tvExportText)).text.toString()) {
                if (!TextUtils.isEmpty(record.translateResultStr)) {
                    checkPermissionAndExport()
                }
            } else if (getString(R.string.re_save) == (findViewById<TextView>(R.id.tvExportText)).text.toString()) {
                showSavingState()
            } else if (getString(R.string.translate_word) == (findViewById<TextView>(R.id.tvExportText)).text.toString()) {
                showLanguageMenu(record)
                return
            } else if (getString(R.string.translate_fail) == (findViewById<TextView>(R.id.tvExportText)).text.toString() || getString(
                    R.string.re_upload
                ) == (findViewById<TextView>(R.id.tvExportText)).text.toString()
            ) {
                // Failed or interrupted records open the language menu only when the record
                // reports canTransform.
                if (record.canTransform()) {
                    showLanguageMenu(record)
                }
            }
        }
    }

    /**
     * Picking a language checks the local file, starts the upload through the presenter, starts
     * both polling loops and posts status 4 locally and to the server.
     */
    private fun showLanguageMenu(record: ConvertRecordEntity) {
        val items = ArrayList<IconItem>()
        items.add(IconItem(1, "中文"))
        items.add(IconItem(2, "英文"))
        val dialog = ChoiceMenuDialog(context, items)
        dialog.itemClickListener = ChoiceMenuDialog.OnItemClickListener { item: IconItem ->
            ApiUtil.updateHandleStatus(record.getId(), "6")
            // Item id 2 selects "en"; any other item selects "cn".
            val targetLan = if (item.getId() == 2) "en" else "cn"
            val audioFile = File(record.getVoiceFilePath())
            if (!audioFile.exists()) {
                ToastUtil.showResText(R.string.audio_file_not_exist)
                return@OnItemClickListener true
            }
            findViewById<TextView>(R.id.tvExportText).text = getString(R.string.upload_ing)
            findViewById<TextView>(R.id.tvExportText).setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
            findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
                context.resources.getColor(
                    R.color.color_blue_theme_gray
                )
            )
            var url =
                ApiConfig.baseUrl + "cmmo-mdc/file/upload?time=" + System.currentTimeMillis()
            // fileType 1 uses the separate voice file upload path; both URLs carry the current
            // time as a query value.
            if (record.getFileType() == 1) {
                url = ApiConfig.baseUrl + "cmmo-mdc/file/uploadVoiceFile?time=" + System.currentTimeMillis()
            }

            showLoading2()
            findViewById<CustomCircleProgressBar>(R.id.circleProgressBar).setProgress(0)
            // Recording the start time here is what lets the 1000 refresh follow this upload.
            mUploadStartTime = System.currentTimeMillis()
            scheduleUiUpdate()
            postUpdateDelayed(15000)
            // The URL doubles as the upload task key, so updateProgressView finds this task
            // through it.
            uploadTaskUrl = url
            showCancel()
            recordPresenter
                .uploadForTranslate(
                    this@AudioTranslateDetailActivity.record.getId(),
                    url,
                    audioFile,
                    AudioUtil.getAudioDuration(audioFile.absolutePath), targetLan
                )
            updateProgressView()
            val param = RecordAudioRequest()
            param.setId(this@AudioTranslateDetailActivity.record.getId())
            param.setVoiceStatus(4)
            // The request encodes the target language as 1 for "cn" and 2 for "en".
            param.setTargeLan(if ("en" != targetLan) 1 else 2)
            EventBus2.post(
                VoiceStatusEvent(
                    this@AudioTranslateDetailActivity.record.getAppFileID(),
                    param.getVoiceStatus().toInt()
                )
            )
            ApiUtil.recordAudio(param)
            true
        }
        dialog.show()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    /**
     * Stops the tick loop while the user drags, so the player does not fight the thumb.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        handler.removeMessages(103)
    }

    /**
     * Maps the thumb to milliseconds, for example progress 25 of max 100 on a 200,000 ms file
     * seeks to 50,000 ms, then restarts the tick loop at once.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar != null) {
            val len: Int = mediaPlayer.duration
            val position: Int = len * seekBar.getProgress() / seekBar.getMax()
            mediaPlayer.seekTo(position)
            handler.sendEmptyMessage(103)
        }
    }

    /**
     * With storage permission it opens the export menu directly; otherwise it shows a dialog whose
     * button requests it with code 102, and onPermissionsGranted calls back into here.
     */
    private fun checkPermissionAndExport() {
        if (EasyPermissions.hasPermissions(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            showExportMenu(record)
        } else {
            val dialog =
                PermissionDialog(this, 102)
            dialog.setContent(R.string.permission_request_sdcard)
            dialog.setTitle(R.string.permission_person_sdcard)
            dialog.nextListener = View.OnClickListener { v: View? ->
                TranslateTextUtils.formatPermissionRationale(R.string.sdcard)
                PermissionRequester.request(this, 102, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            dialog.show()
        }
    }

    /**
     * The menu offers export only when the plain text built from the result list is non-empty, and
     * every choice reports handle status "6" once its action has run.
     */
    private fun showExportMenu(convertRecordEntity: ConvertRecordEntity) {
        val text: String =
            TranslateTextUtils.buildPlainText(convertRecordEntity.getTranslateResultList())
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showBottomToast("文本为空，不可导出")
            return
        }
        val items = ArrayList<IconItem>()
        // The extra share entry is offered only when the app's package name equals this exact
        // string.
        if (TextUtils.equals(this.packageName, "com.mobile.moanew")) {
            val share = AppUtils.getShareLabel()
            items.add(IconItem(268, share))
        }
        AppUtils.isFeatureD()
        items.add(IconItem(267, "邮件导出"))
        // Word export goes through the presenter with the record id, so a record without an id
        // does not get the option.
        if (!TextUtils.isEmpty(convertRecordEntity.getId())) {
            items.add(IconItem(266, "Word导出"))
        }
        items.add(IconItem(265, "TXT导出"))
        items.add(IconItem(264, "复制文本"))
        val dialog = ChoiceMenuDialog(context, items)
        dialog.itemClickListener = ChoiceMenuDialog.OnItemClickListener { iconItem: IconItem ->
            when (iconItem.getId()) {
                // The email dialog gets two callbacks, one that searches recipients and one that
                // sends the share request, and the contact list is loaded into it right after it
                // opens.
                267 -> {
                    dispatchTaskDialog = DispatchTaskDialog(
                        this,
                        { email: String? ->
                            dispatchTaskDialog?.dismiss()
                            recordPresenter.subscribeHttp(
                                ApiUtil.getService().fetchTranslateResult(email, null),
                                { list: List<*> -> dispatchTaskDialog?.showSearchResult(list, email) },
                                { error: String? ->
                                    dispatchTaskDialog?.showSearchError(error)
                                }
                            )
                        },
                        { emails ->
                            val requestData = ShareWithEmail()
                            requestData.shareName = AppUtils.getTitle()
                            requestData.sourceDataType = 2
                            requestData.type = 0
                            requestData.sourceDataId = convertRecordEntity.id
                            requestData.userId = AppUtils.getAccessToken()
                            requestData.details = emails
                            recordPresenter.subscribeHttp(
                                ApiUtil.getService().shareWithEmail(requestData),
                                { list: List<*> -> dispatchTaskDialog?.showSendResult(list) },
                                { error: String? ->
                                    dispatchTaskDialog?.showSendError(error)
                                })
                        })
                    dispatchTaskDialog?.show()
                    recordPresenter.fetchContacts { list: List<*>? -> dispatchTaskDialog?.showContacts(list) }
                }
                265 -> {
                    val fileName = AudioUtil.exportTxtPath(
                        AppUtils.sanitizeFileName(convertRecordEntity.voiceName),
                        text
                    )
                    val files = ArrayList<File>()
                    files.add(File(fileName))
                    AppUtils.shareFiles(this, files)
                    ApiUtil.updateHandleStatus(convertRecordEntity.id, "10")
                }
                264 -> {
                    AppUtils.copyToClipboard(context, text)
                    ToastUtil.showBottomToast("内容已复制到剪切板")
                }
                266 -> {
                    showMessage("正在生成word文件")
                    recordPresenter.exportWord(convertRecordEntity, false)
                }
                268 -> {
                    showMessage("正在生成word文件")
                    recordPresenter.exportWord(convertRecordEntity, true)
                }
            }
            ApiUtil.reportHandleStatus(convertRecordEntity.getId(), "6")
            true
        }
        dialog.show()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Only request code 102, the storage request, reopens the export flow.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 102) {
            checkPermissionAndExport()
        }
    }

    private fun showMessage(message: String) {
        loadingHelper?.showWithMessage(message)
    }

    /**
     * Releases the player and clears every handler loop before the base teardown, then disposes
     * the presenter's subscriptions so no callback reaches the destroyed views.
     */
    override fun onDestroy() {
        mediaPlayer.release()
        handler.removeMessages(104)
        handler.removeMessages(103)
        handler.removeMessages(1000)
        recordPresenter.disposables.dispose()
        super.onDestroy()
    }

    /**
     * Every reload goes through the presenter with the current recordId, so a reload after
     * showPartial uses the new id.
     */
    private fun loadRecordDetail(forceSync: Boolean) {
        recordPresenter.fetchRecordDetail(forceSync, recordId, !saveAutoSync)
    }

    /**
     * Leaving the screen pauses playback, but the player stays prepared so playback can resume
     * later.
     */
    override fun onStop() {
        super.onStop()
        pausePlayback()
    }

    /**
     * Disables the export button while the presenter uploads the cached record; showStop enables
     * it again if the save fails.
     */
    private fun showSavingState() {
        showError("正在保存至后台，请稍后...")
        findViewById<TextView>(R.id.tvExportText).setTextColor(
            resources.getColor(
                R.color.color_gray_99
            )
        )
        findViewById<TextView>(R.id.tvExportText).setBackgroundColor(
            context.resources.getColor(
                R.color.color_gray_EEEFF3
            )
        )
        findViewById<TextView>(R.id.tvExportText).setEnabled(false)
        recordPresenter.uploadCache()
    }

    /**
     * Removing first keeps a single tick pending; 25 ms sets how often the playback views follow
     * the player.
     */
    private fun scheduleProgressTick() {
        handler.removeMessages(103)
        handler.sendEmptyMessageDelayed(
            103,
            25
        )
    }
}
