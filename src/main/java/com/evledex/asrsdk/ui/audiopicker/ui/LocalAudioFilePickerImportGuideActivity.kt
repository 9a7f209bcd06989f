/*
 * Shows the audio import guide screen. It fills the title, the size limit and the format limit
 * from AudioScanConfig, and its two entries open either the local file picker or the guide for
 * importing from another app. The screen closes itself when an ImportSuccessEvent is posted, so
 * the user does not come back to the guide after an import has finished.
 */
package com.evledex.asrsdk.ui.audiopicker.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ixbevio.BasePermissionActivity
import com.evledex.asrsdk.R
import com.evledex.asrsdk.ui.audiopicker.ui.picker.LocalAudioFilePickerActivity
import com.evledex.asrsdk.widget.WidthWrapTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppUtils
import unnamed.AudioScanConfig
import unnamed.ImportSuccessEvent

class LocalAudioFilePickerImportGuideActivity : BasePermissionActivity() {
    override fun getLayoutId() = R.layout.activity_local_audio_file_picker_import_guide

    /**
     * Hides the local import entry when [AppUtils.isFeatureG] is set.
     */
    override fun initData() {
        if (AppUtils.isFeatureG()) {
            findViewById<LinearLayout>(R.id.llImportLocalAudio).visibility = View.GONE
        }
    }

    override fun initView2() {
        super.initView2()
        //返回按钮
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<WidthWrapTextView>(R.id.tvTitle).text = "音频导入"
        // getOrLoadInstance supplies the config whose size tip and type list fill the two limit
        // lines below.
        val feature = AudioScanConfig.Companion.getOrLoadInstance()
        findViewById<TextView>(R.id.tvSupportSize).text = "   导入音频大小不能超过${feature.supportFileSizeTip}"
        // The first and last characters of the type list's string form are cut off, so a list that
        // prints as [mp3, wav] reads as mp3, wav in the sentence.
        findViewById<TextView>(R.id.tvSupportType).text =
            "   支持${feature.supportFileTypes.toString().substring(1, feature.supportFileTypes.toString().length - 1)}格式的音频"
        findViewById<LinearLayout>(R.id.llImportLocalAudio).setOnClickListener {
            val intent = Intent(this, LocalAudioFilePickerActivity::class.java)
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.llImportAudioFormOtherApp).setOnClickListener {
            val intent = Intent(this, ImportAudioFormOtherAppGuideActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Runs on the main thread for each ImportSuccessEvent and finishes the guide once an import
     * has completed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocalAudioImport(event: ImportSuccessEvent) {
        finish()
    }

    companion object
}
