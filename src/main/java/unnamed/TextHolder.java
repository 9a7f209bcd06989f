/*
 * Mutable holder for two text values that default to empty strings, plus a growing list of words.
 * The setters refuse null, so both strings stay non-null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class TextHolder {
    public String primary = "";
    public String secondary = "";
    public final List<String> words = new ArrayList<>();

    public final void setPrimary(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.primary = value;
    }

    public final void setSecondary(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.secondary = value;
    }
}
