/*
 * Turns any text, or null, into a trimmed plain String, so spans are lost.
 */
package unnamed;

public final class StringUtil {

    /** The text without leading and trailing whitespace; null gives "". */
    public static CharSequence trim(CharSequence text) {
        return text == null ? "" : text.toString().trim();
    }
}
