/*
 * Reads an audio file's duration in milliseconds, bit rate in bits per second and sample rate in
 * hertz, trying three sources in turn. The first runs ffmpeg with only an input argument and pulls
 * the values from its printed report with regular expressions. If ffmpeg is present but anything
 * in that path throws, the first track format from MediaExtractor is used. If that also throws,
 * MediaPlayer supplies only the duration and both rates are set to 16000. The result is null when
 * ffmpeg is unavailable or when every attempt fails.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AudioInfo {
    public static final AudioInfo.AudioInfoCompanion COMPANION = new AudioInfo.AudioInfoCompanion((byte) 0);
    /**
     * Holds milliseconds in every path.
     */
    public long duration;
    public int bitRate;
    public int sampleRate;

    public static final class AudioInfoCompanion {
        /**
         * Parses the text as a double and floors it, so "44100" gives 44100, "12.7" gives 12 and
         * unparsable text gives 0.
         */
        public static int parseWholeNumber(String number) {
            Double value = StringsKt.toDoubleOrNull(number);
            return (int) Math.floor(value == null ? 0.0 : value.doubleValue());
        }

        public static AudioInfo fromFilePath(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");

            indexOverflow:
            {
            try {
                FfmpegRunner ffmpeg = FfmpegRunner.create(AppContext.getContext());
                // An unavailable ffmpeg returns null at once; the MediaExtractor and MediaPlayer
                // fallbacks are reached only through an exception.
                if (!ffmpeg.isAvailable()) {
                    return null;
                } else {
                    String printResult = ffmpeg.execute(
                            new String[]{"-i", filePath});
                    Intrinsics.checkNotNullExpressionValue(printResult, "printResult");
                    AudioInfo audioInfo = new AudioInfo();
                    // The lazy group stops at the first comma, so "Duration: 00:01:02.50,
                    // start..." captures "00:01:02.50".
                    Pattern p1 = Pattern.compile("Duration: (.*?),");
                    Matcher m1 = p1.matcher(printResult);
                    long d = 0L;
                    String matcherString;
                    if (m1.find()) {
                        matcherString = m1.group(1);
                        Intrinsics.stringPlus("origin duration:", matcherString);
                        Intrinsics.checkNotNullExpressionValue(matcherString, "matcherString");
                        List strs = StringsKt.split((CharSequence) matcherString,
                                new String[]{":"}, false, 0);
                        String trim = StringsKt.replace(matcherString,
                                " ", "", false);
                        long times;
                        // An N/A duration throws, which hands the work to the MediaExtractor
                        // fallback.
                        if (Intrinsics.areEqual(trim, "N/A")) {
                            throw new Exception("无法获取音频时长");
                        }

                        // Walk the parts from the end: seconds, then minutes, then hours.
                        int index = 0;
                        Iterator partIterator = CollectionsKt.reversed(strs).iterator();

                        while (partIterator.hasNext()) {
                            Object item = partIterator.next();
                            int nextIndex = index + 1;
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                break indexOverflow;
                            }
                            String it = (String) item;
                            Double parsed = StringsKt.toDoubleOrNull(it);
                            // Each part is floored before scaling, so fractional seconds are
                            // dropped and a part that does not parse counts as 0.
                            long whole = (long) Math.floor(parsed == null ? 0.0 : parsed.doubleValue());
                            long partMillis;
                            // Index 0 is seconds, and index n is multiplied by 60 to the power n,
                            // so "00:01:02.50" gives 2000 + 60000 + 0 = 62000 ms.
                            if (index == 0) {
                                partMillis = whole * 1000L;
                            } else {
                                partMillis = whole * (int) Math.pow(60.0, index) * 1000L;
                            }

                            times = partMillis;
                            d += times;
                            index = nextIndex;
                        }

                        Intrinsics.stringPlus("duration:", d);
                    }

                    // Without a Duration match the duration stays 0 and parsing goes on.
                    audioInfo.duration = d;
                    int b = 0;
                    // The greedy group runs to the end of the line, so the capture is the whole
                    // rate text, such as "256 kb/s".
                    Pattern p2 = Pattern.compile("bitrate: (.*)");
                    Matcher m2 = p2.matcher(printResult);
                    if (m2.find()) {
                        matcherString = m2.group(1);
                        Intrinsics.stringPlus("origin bitrate:", matcherString);
                        Intrinsics.checkNotNullExpressionValue(matcherString, "matcherString");
                        // Only a value ending in kb/s is used: the number before it is floored and
                        // scaled by 1000, so 256 kb/s becomes 256000, while any other unit leaves
                        // the bit rate at 0.
                        if (StringsKt.endsWith(matcherString, "kb/s", false)) {
                            String decreasedBitrate = matcherString.substring(0, StringsKt.indexOf((CharSequence) matcherString, "kb/s", 0, false));
                            Intrinsics.checkNotNullExpressionValue(decreasedBitrate, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                            String trimmedBitrate = StringsKt.replace(decreasedBitrate,
                                    " ", "", false);
                            if (Intrinsics.areEqual(trimmedBitrate, "N/A")) {
                                throw new Exception("无法获取比特率");
                            }

                            int value = parseWholeNumber(decreasedBitrate);
                            b = value * 1000;
                        }

                        Intrinsics.stringPlus("bitrate:", b);
                    }

                    audioInfo.bitRate = b;
                    int a = 0;
                    // Takes the first run of digits followed by Hz, such as 44100 from "44100 Hz";
                    // with no match the rate stays 0.
                    Pattern p3 = Pattern.compile("(\\d+) Hz");
                    Matcher m3 = p3.matcher(printResult);
                    if (m3.find()) {
                        matcherString = m3.group(1);
                        Intrinsics.checkNotNullExpressionValue(matcherString, "matcherString");
                        if (Intrinsics.areEqual(StringsKt.replace(matcherString,
                                " ", "", false), "N/A")) {
                            throw new Exception("无法获取采样率");
                        }

                        Intrinsics.stringPlus("origin exampleRate:", matcherString);
                        a = parseWholeNumber(matcherString);
                        Intrinsics.stringPlus("exampleRate:", a);
                    }

                    audioInfo.sampleRate = a;
                    return audioInfo;
                }
            } catch (Exception ffmpegError) {
                try {
                    AudioInfo audioInfo = new AudioInfo();
                    MediaExtractor extractor = new MediaExtractor();
                    try {
                        extractor.setDataSource(filePath);
                        MediaFormat format = extractor.getTrackFormat(0);
                        // MediaFormat getters throw when a key is absent, which moves control to
                        // the MediaPlayer attempt.
                        int formatBitRate = format == null ? 0 : format.getInteger("bitrate");
                        audioInfo.bitRate = formatBitRate;
                        Intrinsics.stringPlus("bitRate:", formatBitRate);
                        int formatSampleRate = format == null ? 0 : format.getInteger("sample-rate");
                        audioInfo.sampleRate = formatSampleRate;
                        Intrinsics.stringPlus("sampleRate:", formatSampleRate);
                        // durationUs is in microseconds; dividing by 1000 matches the millisecond
                        // duration of the other paths.
                        audioInfo.duration = format == null ? 0L : format.getLong("durationUs");
                        audioInfo.duration = audioInfo.duration / (long) 1000;
                        Intrinsics.stringPlus("duration:", audioInfo.duration);
                        return audioInfo;
                    } finally {
                        // The extractor is released whether or not the format reads succeed.
                        extractor.release();
                    }
                } catch (Exception extractorError) {
                    extractorError.printStackTrace();

                    try {
                        AudioInfo audioInfo = new AudioInfo();
                        MediaPlayer player = new MediaPlayer();
                        try {
                            player.setDataSource(filePath);
                            player.prepare();
                            audioInfo.duration = (long) player.getDuration();
                            Intrinsics.stringPlus("duration:", audioInfo.duration);
                            // MediaPlayer reports no rates, so fixed values of 16000 are stored.
                            audioInfo.sampleRate = 16000;
                            audioInfo.bitRate = 16000;
                            Intrinsics.stringPlus("sampleRate:", audioInfo.sampleRate);
                            Intrinsics.stringPlus("bitRate:", audioInfo.bitRate);
                            return audioInfo;
                        } finally {
                            player.release();
                        }
                    } catch (Exception playerError) {
                        playerError.printStackTrace();
                        return null;
                    }
                }
            }
            }
            throw null;
        }

        public AudioInfoCompanion() {
        }

        public AudioInfoCompanion(byte marker) {
            this();
        }
    }
}
