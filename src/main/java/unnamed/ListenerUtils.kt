package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import ixbevio.AstItemAdapter

/** Kotlin-lambda forms of the view and list-adapter listeners. */
object ListenerUtils {
    fun setClickListener(view: View, block: (View) -> Unit) {
        view.setOnClickListener { block(it) }
    }

    fun setOnItemClick(adapter: AstItemAdapter<*, *>, block: (View, Int) -> Unit) {
        adapter.onItemClickListener = AstItemAdapter.OnItemClickListener { _, view, position -> block(view, position) }
    }

    fun setOnItemChildClick(adapter: AstItemAdapter<*, *>, block: (View, Int) -> Unit) {
        adapter.onItemChildClickListener = AstItemAdapter.OnItemChildClickListener { _, view, position -> block(view, position) }
    }

    /** Hands the text to the listener after every change. */
    class TextChangeWatcher(private val listener: (String) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            listener(s.toString())
        }
    }
}
