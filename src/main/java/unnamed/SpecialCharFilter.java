/*
 * An InputFilter for text fields that removes disallowed characters as they are typed or pasted.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps letters (Chinese included), digits and blanks; drops punctuation and symbols.
 */
public final class SpecialCharFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || Character.isWhitespace(c)) kept.append(c);
        }
        // Null keeps the input as typed; a shorter copy is returned only when something was
        // dropped, so pasting "a,b" inserts "ab".
        return kept.length() == end - start ? null : kept;
    }
}
