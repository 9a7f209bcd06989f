/*
 * Holds shared mutable statics: fixed text pieces, the parts of the per-user preference key, and
 * the limits of the rating prompt. Derived fields copy minVoiceTime or minTextLength once, when
 * the class loads.
 */
package unnamed;

/**
 * Text constants of the transcript views and the limits of the rating prompt (the server may
 * change the latter through AstMainPresenter).
 */
public final class StringConstants {
    /**
     * Two ideographic spaces, as wide as two Chinese characters, used as a paragraph indent.
     */
    public static final String INDENT = "\u3000\u3000";
    public static final String DEFAULT_TEXT = INDENT;
    public static final String EMPTY = "";
    public static final String EMPTY_TEXT = EMPTY;

    /** Key parts of the per-user rating preferences. */
    public static String userKey = "";
    public static String userId = "";
    public static String keySuffix = "";
    public static long timeOffset = 0L;

    /** Rating prompt: reading time per character, and the voice and text lengths it needs. */
    public static double secondsPerChar = 0.2;
    public static long minVoiceTime = 60L;
    public static long voiceTimeThreshold = minVoiceTime;
    public static int minTextLength = 100;
    public static int textLengthThreshold = minTextLength;

    public static int voiceWordCount = minTextLength;
    /**
     * One week: 7 × 24 × 3600 = 604800 in int arithmetic, then × 1000L gives 604800000 ms as a
     * long.
     */
    public static long intervalTimeMillis = 7 * 24 * 3600 * 1000L;
    /**
     * 60 × 1000 = 60000 ms, fixed at class load.
     */
    public static long voiceDurationMillis = minVoiceTime * 1000L;
    public static double stopDurationMultiplier = 1.0;
}
