/*
 * Parses a string to a Double only when it passes the ScreenFloatValueRegEx.value check;
 * otherwise, or if parsing throws NumberFormatException, it returns null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.ScreenFloatValueRegEx;

public class StringNumbers {

    public static final Double parseDoubleOrNull(String $this$toDoubleOrNull) {
        Intrinsics.checkNotNullParameter($this$toDoubleOrNull, "$this$toDoubleOrNull");

        try {
            if (ScreenFloatValueRegEx.value.b($this$toDoubleOrNull)) {
                return Double.parseDouble($this$toDoubleOrNull);
            }
        } catch (NumberFormatException e) {
        }

        return null;
    }
}
