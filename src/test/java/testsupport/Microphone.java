/*
 * Writes a sine tone as raw PCM to a temporary file that is deleted at exit, then points the
 * app.microphone system property at that file.
 */
package testsupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The run's microphone for the recorder stand-in: a PCM file, named by the setting app.microphone. */
public final class Microphone {
    /** A 440 Hz tone at half scale for the given seconds (16 kHz, 16-bit mono PCM). */
    public static void tone(int seconds) throws IOException {
        File pcm = File.createTempFile("speech", ".pcm");
        pcm.deleteOnExit();
        // 16000 samples a second at 2 bytes each gives 32000 bytes per second; 2 seconds is 64000
        // bytes, or 32000 samples written low byte first.
        byte[] samples = new byte[seconds * 32000];
        for (int i = 0; i < samples.length / 2; i++) {
            short s = (short) (16384 * Math.sin(2 * Math.PI * 440 * i / 16000));
            samples[2 * i] = (byte) s;
            samples[2 * i + 1] = (byte) (s >> 8);
        }
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(samples);
        }
        System.setProperty("app.microphone", pcm.getPath());
    }
}
