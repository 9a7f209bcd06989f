/*
 * Builds, as a zero-argument Kotlin function for lazy use, a Regex for one Unicode punctuation
 * character; with matches, only a one-character string of punctuation passes.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

public final class PunctuationPatternFactory extends Lambda<Regex> implements Function0<Regex> {
    public static final PunctuationPatternFactory INSTANCE = new PunctuationPatternFactory();

    @Override
    public final Regex invoke() {
        return new Regex("\\p{P}");
    }

    public PunctuationPatternFactory() {
        super(0);
    }
}
