/*
 * Extends the platform text key listener with no auto-capitalisation and no auto-text.
 */
package unnamed;

import android.text.Editable;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Plain single-line text keys for a name: the enter key adds no line break.
 */
public final class NameKeyListener extends TextKeyListener {
    public NameKeyListener() {
        super(Capitalize.NONE, false);
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        // Returning true for enter marks the key as handled, so the superclass never inserts a
        // newline. Other keys go through as usual.
        return keyCode == KeyEvent.KEYCODE_ENTER || super.onKeyDown(view, content, keyCode, event);
    }
}
