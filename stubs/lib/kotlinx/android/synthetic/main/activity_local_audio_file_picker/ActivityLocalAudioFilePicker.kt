/*
 * Stand-in for the kotlin-android-extensions synthetic view properties (not served by any registry; the compiler
 * plugin that generated them is gone): the views of activity_local_audio_file_picker that
 * LocalAudioFilePickerActivity uses.
 */
package kotlinx.android.synthetic.main.activity_local_audio_file_picker

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evledex.asrsdk.R

inline val Activity.llSearch: LinearLayout get() = findViewById<LinearLayout>(R.id.llSearch)!!
inline val Activity.etSearch: EditText get() = findViewById<EditText>(R.id.etSearch)!!
inline val Activity.ivClear: ImageView get() = findViewById<ImageView>(R.id.ivClear)!!
inline val Activity.llContent: LinearLayout get() = findViewById<LinearLayout>(R.id.llContent)!!
inline val Activity.rvAudio: RecyclerView get() = findViewById<RecyclerView>(R.id.rvAudio)!!
inline val Activity.loadingView: ProgressBar get() = findViewById<ProgressBar>(R.id.loadingView)!!
inline val Activity.llError: LinearLayout get() = findViewById<LinearLayout>(R.id.llError)!!
inline val Activity.tvErrorMsg: TextView get() = findViewById<TextView>(R.id.tvErrorMsg)!!
