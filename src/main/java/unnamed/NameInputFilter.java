/*
 * Copies the inserted range without the forbidden characters. It returns null when nothing was
 * removed, so the platform accepts the input as typed.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops the characters a file name cannot hold (\ / : * ? " < > |) and line breaks.
 */
public final class NameInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Tabs and all other characters pass. Example: typing "a/b" inserts "ab".
            if ("\\/:*?\"<>|\r\n".indexOf(c) < 0) kept.append(c);
        }
        return kept.length() == end - start ? null : kept;
    }
}
