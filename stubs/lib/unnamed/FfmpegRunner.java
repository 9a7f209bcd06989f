/*
 * Stand-in for the SDK's ffmpeg wrapper (the ffmpeg build it ran is served by no registry): it runs
 * the ffmpeg executable that FfmpegInstaller places in the app's files folder, when one is there,
 * and reports itself unavailable otherwise; the callers then skip their ffmpeg steps.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FfmpegRunner {
    private static FfmpegRunner instance;
    private final File binary;

    private FfmpegRunner(Context context) {
        this.binary = new File(context.getFilesDir(), "ffmpeg");
    }

    public static synchronized FfmpegRunner getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegRunner(context);
        }
        return instance;
    }

    public static FfmpegRunner create(Context context) {
        return getInstance(context);
    }

    public boolean isAvailable() {
        return binary.isFile() && binary.canExecute();
    }

    /** Runs ffmpeg with the arguments and returns what it printed ("" when unavailable). */
    public String execute(String[] args) {
        if (!isAvailable()) {
            return "";
        }
        List<String> command = new ArrayList<>();
        command.add(binary.getAbsolutePath());
        command.addAll(Arrays.asList(args));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (InputStream in = process.getInputStream()) {
                String output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                process.waitFor();
                return output;
            }
        } catch (Exception e) {
            return "";
        }
    }
}
