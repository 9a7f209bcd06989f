/*
 * Contract the shorthand presenter uses to reach its screen. Getters hand over the screen's
 * widgets, such as the input layout, switch, title, complete and content views and the Vibrator,
 * so the presenter can change them directly. The remaining calls push state back: recording
 * status, content text with an int operation code, restoring a HistoryOperation, language, save
 * and share outcomes, loading and the soft keyboard.
 */
package unnamed

import android.os.Vibrator
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evledex.asrsdk.bean.VoiceQuickEntity
import com.evledex.asrsdk.ui.voicequickinput.widgets.ActionEditText2

/** The voice shorthand screen as VoiceQuickInputPresenter drives it. */
interface RecordView {
    fun getInputLayout(): LinearLayout
    fun getSwitchView(): ImageView
    fun getRecordTitleView(): TextView
    fun getCompleteView(): TextView
    fun getContentView(): ActionEditText2
    fun getLooseEndView(): TextView
    fun getInputView(): TextView
    fun showTooShortToast()
    fun getAnimationEndTime(): Long
    fun setBottomViewHeight(type: Int)
    fun onRecordingChanged(z: Boolean)
    fun getVibrator(): Vibrator
    fun getCursorIndex(): Int
    fun setInputEnabled(visible: Boolean)
    fun setContentText(text: SpannableStringBuilder, operation: Int)
    fun resetContentColor()
    fun getContent(): String
    fun restoreOperation(operation: HistoryOperation)
    fun updateSaveButton()
    fun setWithdrawEnabled(visible: Boolean)
    fun updateRecordingState(manual: Boolean, bottom: String, emotion: String, hasPending: Boolean)
    fun showLastUpdateTime(time: String)
    fun setLanguage(flag: String, name: String)
    fun ignoreNetworkError(ignored: Boolean)
    fun onEntityLoaded(entity: VoiceQuickEntity)
    fun onSaveSuccess(saved: VoiceQuickEntity)
    fun onMessage(message: String)
    fun onPrepared()
    fun shareFile(content: String, path: String)
    fun onSaveFailed(message: String)
    fun showDefaultLoading()
    fun dismissLoading()
    fun hideSoftInput()
}
