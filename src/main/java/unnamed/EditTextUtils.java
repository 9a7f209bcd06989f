/*
 * Lets callers watch an EditText through a listener with one method.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EditTextUtils {

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    /**
     * Each call adds a new TextWatcher, so repeated calls on one field stack their listeners. Only
     * afterTextChanged reports, and it passes the full current text rather than the changed range.
     */
    public static void bindTextChange(EditText editText, final TextChangeListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                listener.onTextChanged(s.toString());
            }
        });
    }
}
