package unnamed;

public class StringNumbers extends h40 {

    public static final Double parseDoubleOrNull(String $this$toDoubleOrNull) {
        Intrinsics.e($this$toDoubleOrNull, "$this$toDoubleOrNull");

        try {
            // Only text that passes the pattern is parsed; otherwise, or if parsing still fails,
            // null is returned.
            if (ScreenFloatValueRegEx.value.b($this$toDoubleOrNull)) {
                return Double.parseDouble($this$toDoubleOrNull);
            }
        } catch (NumberFormatException e) {
        }

        return null;
    }
}
