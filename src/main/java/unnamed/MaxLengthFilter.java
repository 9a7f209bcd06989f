/*
 * Caps edited text at 24 characters using the platform LengthFilter, and shows a bottom toast with
 * limitMessage whenever an edit arrives while no room is left.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public final class MaxLengthFilter extends InputFilter.LengthFilter {
    public int maxLength = Integer.MAX_VALUE;
    public String limitMessage;

    public MaxLengthFilter() {
        super(24);
        maxLength = 24;
        limitMessage = "字数不能超过24";
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        int currentLength = spanned.length();
        // remaining is the room left once the replaced span is removed. With 24 characters present
        // and nothing selected, 24 - (24 - 0) = 0, so the toast fires. The trimming itself uses
        // the 24 passed to super, not maxLength.
        int remaining = maxLength - (currentLength - (dend - dstart));

        if (remaining <= 0) {
            ToastUtil.showBottomToast(limitMessage);
        }

        return super.filter(source, start, end, spanned, dstart, dend);
    }
}
