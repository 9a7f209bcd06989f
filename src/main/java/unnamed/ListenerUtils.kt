/*
 * All click helpers share one lastClick time, so the 500 ms guard covers every view and adapter
 * wired through this object. A tap on one button blocks a tap on another button within that
 * window. setClickAction and setOnItemClickListener only delegate.
 */
package unnamed

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import ixbevio.AstItemAdapter

/** Click and text listeners of the SDK's lists and buttons; a repeated tap within 500 ms is ignored. */
object ListenerUtils {
    private var lastClick = 0L

    private fun accept(): Boolean {
        // elapsedRealtime does not follow wall-clock changes. Example: taps at 1000, 1400 and 1600
        // ms; the second is ignored, and lastClick stays 1000, so the third is accepted.
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < 500) return false
        lastClick = now
        return true
    }

    fun setClickListener(view: View?, action: (View) -> Unit) {
        // A null view gets no listener.
        view?.setOnClickListener { if (accept()) action(it) }
    }

    fun setClickAction(view: View?, action: (View) -> Unit) = setClickListener(view, action)

    fun setOnItemClick(adapter: AstItemAdapter<*, *>, action: (View, Int) -> Unit) {
        adapter.onItemClickListener = AstItemAdapter.OnItemClickListener { _, view, position -> if (accept()) action(view, position) }
    }

    fun setOnItemClickListener(adapter: AstItemAdapter<*, *>, action: (View, Int) -> Unit) = setOnItemClick(adapter, action)

    fun setOnItemChildClick(adapter: AstItemAdapter<*, *>, action: (View, Int) -> Unit) {
        adapter.onItemChildClickListener = AstItemAdapter.OnItemChildClickListener { _, view, position -> if (accept()) action(view, position) }
    }

    /** Hands the text to onText after every change. */
    class TextChangeWatcher(private val onText: (String) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * A null Editable is reported as an empty string.
         */
        override fun afterTextChanged(s: Editable?) = onText(s?.toString() ?: "")
    }
}
