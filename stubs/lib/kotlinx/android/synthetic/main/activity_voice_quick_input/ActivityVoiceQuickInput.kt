/*
 * Stand-in for the kotlin-android-extensions synthetic view properties (not served by any registry; the compiler
 * plugin that generated them is gone): the views of activity_voice_quick_input that VoiceQuickInputActivity uses.
 */
package kotlinx.android.synthetic.main.activity_voice_quick_input

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evledex.asrsdk.R
import com.evledex.asrsdk.ui.voicequickinput.widgets.ActionEditText2
import com.evledex.asrsdk.ui.voicequickinput.widgets.InterceptContainer

/**
 * In this stub, each property calls findViewById on every read and throws a NullPointerException
 * when the view is missing. The plugin's properties instead cached views per Activity and gave
 * null.
 */
inline val Activity.etRecordTitle: EditText get() = findViewById<EditText>(R.id.etRecordTitle)!!
inline val Activity.llContent: InterceptContainer get() = findViewById<InterceptContainer>(R.id.llContent)!!
inline val Activity.etContent: ActionEditText2 get() = findViewById<ActionEditText2>(R.id.etContent)!!
inline val Activity.tvWithdraw: TextView get() = findViewById<TextView>(R.id.tvWithdraw)!!
inline val Activity.tvComplete: TextView get() = findViewById<TextView>(R.id.tvComplete)!!
inline val Activity.llInput: LinearLayout get() = findViewById<LinearLayout>(R.id.llInput)!!
inline val Activity.tvInput: TextView get() = findViewById<TextView>(R.id.tvInput)!!
inline val Activity.ivSwitch: ImageView get() = findViewById<ImageView>(R.id.ivSwitch)!!
inline val Activity.iv_recording_left: ImageView get() = findViewById<ImageView>(R.id.iv_recording_left)!!
inline val Activity.iv_recording_center: ImageView get() = findViewById<ImageView>(R.id.iv_recording_center)!!
inline val Activity.iv_recording_right: ImageView get() = findViewById<ImageView>(R.id.iv_recording_right)!!
inline val Activity.llLang: LinearLayout get() = findViewById<LinearLayout>(R.id.llLang)!!
inline val Activity.tvLang: TextView get() = findViewById<TextView>(R.id.tvLang)!!
inline val Activity.llLastUpdateTime: LinearLayout get() = findViewById<LinearLayout>(R.id.llLastUpdateTime)!!
inline val Activity.tvLastUpdateTime: TextView get() = findViewById<TextView>(R.id.tvLastUpdateTime)!!
inline val Activity.clInput: InterceptContainer get() = findViewById<InterceptContainer>(R.id.clInput)!!
inline val Activity.mask_view: android.view.View get() = findViewById<android.view.View>(R.id.mask_view)!!
