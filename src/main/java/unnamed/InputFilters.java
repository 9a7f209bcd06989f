/*
 * Builds three filters. The length filter wraps the platform limit and shows a toast when input
 * would overflow. The other two strip characters through one shared loop, which returns null when
 * nothing was removed so the platform keeps the typed text and its spans.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for names and words.
 */
public final class InputFilters {

    /** Cuts input at max characters and says so once the field is full. */
    public static InputFilter lengthFilter(final int max) {
        return new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // end > start skips pure deletions. The new length is the old length, minus the
                // replaced range, plus the inserted range. Example: with max 10 and 9 characters
                // in the field, typing 2 characters gives 9 - 0 + 2 = 11, so the toast shows and
                // super keeps one character.
                if (end > start && dest.length() - (dend - dstart) + (end - start) > max) {
                    ToastUtil.showBottomToast("字数不能超过" + max);
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        };
    }

    /** Drops emoji and other pictographs (surrogate pairs and symbol characters). */
    public static InputFilter emojiFilter() {
        return (source, start, end, dest, dstart, dend) -> keep(source, start, end, false);
    }

    /** Drops spaces, tabs and line breaks. */
    public static InputFilter blankFilter() {
        return (source, start, end, dest, dstart, dend) -> keep(source, start, end, true);
    }

    private static CharSequence keep(CharSequence source, int start, int end, boolean blanks) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // isSurrogate matches both halves of a pair, so every character outside the Basic
            // Multilingual Plane is dropped, not only emoji.
            boolean drop = blanks ? Character.isWhitespace(c)
                    : Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
            if (!drop) kept.append(c);
        }
        // null keeps the source as typed
        return kept.length() == end - start ? null : kept;
    }
}
