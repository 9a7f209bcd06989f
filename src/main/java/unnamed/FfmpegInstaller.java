/*
 * Locates the ffmpeg file in the app's private files directory, and copies a stream's bytes into a
 * file, reporting success as a boolean.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FfmpegInstaller {
    public static File getFfmpegFile(Context context) {
        File filesDir = context.getFilesDir();
        return new File(filesDir, "ffmpeg");
    }

    public static boolean writeToFile(InputStream inputStream, File file) {
        try {
            InputStream bufferedInputStream = new BufferedInputStream(inputStream);
            OutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                // read returns -1 at end of stream, and each write copies exactly count bytes, so
                // a short final chunk is not padded.
                int count = bufferedInputStream.read(buffer, 0, 1024);
                if (count < 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, count);
            }
            // Flushing before close makes sure the buffered tail reaches the file before true is
            // returned.
            fileOutputStream.flush();
            fileOutputStream.close();
            bufferedInputStream.close();
            return true;
        } catch (IOException e) {
            DebugLog.error("error while writing ff binary file", e);
            return false;
        }
    }
}
