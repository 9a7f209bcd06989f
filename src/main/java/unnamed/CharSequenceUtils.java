/*
 * Reports whether a char sequence is null or has length zero.
 */
package unnamed;

public final class CharSequenceUtils {
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }
}
