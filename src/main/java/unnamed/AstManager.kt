/*
 * Singleton that drives one AsrSession and fans its events out to the registered listeners.
 * startListening connects on first use, sets up the recorder and copies each recorded byte into
 * the session's audio queue. stopListening sends the rest and leaves the session open for the
 * final result, and finishListening or release then close it. The connected flag is shared between
 * the session callback and release, and it decides which disconnect event the listeners receive.
 */
package unnamed

import android.media.AudioFormat
import com.evledex.asrsdk.bean.Aiist
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener
import java.io.File

/**
 * Dictation of the voice shorthand screen and of the host's quick-input dialog: the microphone's
 * audio goes to the recognition service through an AsrSession, and the listeners hear of the
 * connection and of each result. A refused connection is reported as failed, a dropped one as
 * onConnectAstService.
 */
object AstManager {
    private val listeners = mutableListOf<AstServiceListener>()
    private val session = AsrSession()
    private var language = "cn"
    private var connected = false
    private var recordCallback: RecordDataListener? = null

    private val sessionCallback = object : AsrCallback<Aiist> {
        override fun onConnected() {
            connected = true
            // The listeners are copied before iterating, so a listener that registers itself or
            // others during a callback does not disturb the loop.
            listeners.toList().forEach {
                it.onConnectAstServiceSuccessfully()
                it.onInitAstServiceConfig()
            }
        }

        override fun onDisconnected(reason: String?) {
            // The flag is read before it is cleared, and that earlier value picks which event is
            // sent.
            val wasConnected = connected
            connected = false
            listeners.toList().forEach { if (wasConnected) it.onConnectAstService() else it.onConnectAstServiceFailed() }
        }

        override fun onResult(result: Aiist) {
            listeners.toList().forEach { it.onReceiveAstResult(result) }
            // Every result reaches onReceiveAstResult first, and the end callback follows only for
            // a result that carries isEndFlag.
            if (result.isEndFlag) listeners.toList().forEach { it.onReceiveAstResultEnd() }
        }
    }

    fun setListener(listener: AstServiceListener) {
        // Replaces all listeners. addListener instead keeps the existing ones and ignores a
        // listener already present.
        listeners.clear()
        listeners.add(listener)
    }

    fun addListener(listener: AstServiceListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    /** Also hands the recorded audio to callback. */
    fun setRecordCallback(callback: RecordDataListener?) {
        recordCallback = callback
    }

    /** Starts afresh, with no connection and no listeners. */
    fun prepare() {
        release()
        listeners.clear()
    }

    fun connect() {
        session.listener = sessionCallback
        session.language = language
        session.start()
    }

    /** Records and streams until stopListening; connects first when needed, else tells the listeners of the live connection. */
    fun startListening() {
        // A session with no listener set has not gone through connect, so it connects now.
        // Otherwise a live connection is replayed to the listeners by calling onConnected
        // directly.
        if (session.listener == null) connect() else if (connected) sessionCallback.onConnected()
        val recorder = RecordManager.getInstance()
        recorder.changeFormat(RecordConfig.RecordFormat.PCM)
        // 16000 Hz with 16-bit samples means one second of audio is 32000 bytes per channel.
        recorder.changeRecordConfig(recorder.recordConfig.setSampleRate(16000))
        recorder.changeRecordConfig(recorder.recordConfig.setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT))
        recorder.changeRecordDir(StoragePaths.getAstDir())
        recorder.setRecordDataListener { data ->
            for (b in data) {
                // offer fails when a bounded queue is full. The oldest byte is then dropped and
                // the offer retried, so the newest audio is kept at the cost of older bytes.
                if (!session.audioQueue.offer(b)) {
                    session.audioQueue.poll()
                    session.audioQueue.offer(b)
                }
            }
            recordCallback?.onData(data)
        }
        session.startRecording()
        recorder.start(File(StoragePaths.getAstDir(), "quick_input.pcm").absolutePath)
    }

    /** Ends the speech: the rest of the audio and the end frame go out, the final result follows. */
    fun stopListening() {
        stopRecorder()
        session.stopSending()
    }

    /** Closes the session once the final result came. */
    fun finishListening() {
        stopRecorder()
        session.stopAndDisconnect()
    }

    fun switchToChinese() = switchTo("cn")

    fun switchToEnglish() = switchTo("en")

    private fun switchTo(lang: String) {
        language = lang
        session.setLanguage(lang)
    }

    /** Ends the session; the listeners stay (the quick-input dialog registers once for its life). */
    fun release() {
        stopRecorder()
        session.reset()
        connected = false
    }

    private fun stopRecorder() {
        val recorder = RecordManager.getInstance()
        // stop is called only on a recorder that is not idle. The data listener is cleared in
        // every case, so no later bytes reach the queue.
        if (recorder.state != RecordHelper.RecordState.IDLE) recorder.stop()
        recorder.setRecordDataListener(null)
    }
}
