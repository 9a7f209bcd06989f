/*
 * Static file helpers for the SDK's recordings, several of them aliases of one method. Durations
 * come from MediaMetadataRetriever and cache keys from an MD5 hash. Upload chunks are read with
 * RandomAccessFile, and text exports are handed to TextFileUtils. saveAudio copies a recording
 * into the share folder and reports the result through the presenter's view or a toast.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

import com.evledex.asrsdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

/**
 * File helpers of the SDK's recordings: durations, sizes, the key of a file's waveform cache,
 * copies, upload chunks and text exports.
 */
public final class AudioUtil {

    /** Duration of an audio file in milliseconds; 0 when it can't be read. */
    public static long getAudioDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure while reading, including an unparsable value, is caught and returns 0.
            // The retriever is released in finally on every path.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata holds milliseconds as decimal text. A missing key also gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static long getDuration(String path) {
        return getAudioDuration(path);
    }

    public static long getDurationMs(String path) {
        return getAudioDuration(path);
    }

    public static long durationOf(String path) {
        return getAudioDuration(path);
    }

    public static long getFileSize(String path) {
        // File.length returns 0 for a missing path, so 0 can mean either an empty file or a
        // missing one.
        return new File(path).length();
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    public static long getFileLength(File file) {
        return file.length();
    }

    public static long fileSize(File file) {
        return file.length();
    }

    /** MD5 of the path in hex: the folder and file name of the path's waveform cache. */
    public static String getFileKey(String path) {
        try {
            StringBuilder hex = new StringBuilder();
            // The same path string always gives the same key. Two different spellings of the same
            // file give different keys.
            for (byte b : MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"))) {
                // %02x keeps leading zeros and prints negative bytes as two unsigned hex digits
                // (0x0a gives "0a", -1 gives "ff"). The 16-byte digest therefore always gives 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present on Android, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String fileKey(String path) {
        return getFileKey(path);
    }

    public static String hashPath(String path) {
        return getFileKey(path);
    }

    public static void copyFile(File source, File target) throws IOException {
        // Creates missing folders. The target must have a parent, and an existing target is
        // replaced.
        target.getParentFile().mkdirs();
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The file name without its folder; "" for no path. */
    public static String readFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** Bytes of chunk index (from 0) of the file, at most chunkSize; null when it can't be read. */
    public static byte[] splitChunk(int chunkSize, File file, int index, byte[] cache) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The offset is computed as a long so a large index can't overflow. For example, index
            // 3000 with 1 MB chunks is past Integer.MAX_VALUE.
            long offset = (long) index * chunkSize;
            // The length is clamped to what is left of the file. With a 2_500_000-byte file and
            // chunkSize 1_000_000, index 2 reads 500_000 bytes and index 3 returns an empty array.
            int length = (int) Math.max(0, Math.min(chunkSize, in.length() - offset));
            // The caller's buffer is reused only when its length is exact, so one full-size buffer
            // serves every chunk except a shorter last one.
            byte[] chunk = cache != null && cache.length == length ? cache : new byte[length];
            in.seek(offset);
            // If the file has shrunk since length was read, readFully throws EOFException, which
            // is an IOException, and null is returned.
            in.readFully(chunk);
            return chunk;
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveBytes(byte[] bytes, File file) {
        file.getParentFile().mkdirs();
        // Overwrites any existing file. Write errors are only printed, and the caller can't tell
        // that one happened.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Appends the levels to the waveform file. */
    public static void writeAudio(byte[] bytes, File file) {
        file.getParentFile().mkdirs();
        // Opens in append mode, so each call adds to the end of the file.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text; null when it can't be read. */
    public static StringBuilder readFileAsString(String path, String charset) {
        try {
            // Reads the whole file into memory. An unknown charset name throws
            // UnsupportedEncodingException, an IOException, which also returns null.
            return new StringBuilder(new String(Files.readAllBytes(new File(path).toPath()), charset));
        } catch (IOException e) {
            return null;
        }
    }

    public static String writeTextFile(String name, String text) {
        return TextFileUtils.write(name, text);
    }

    public static String writeTxtFile(String name, String text) {
        return TextFileUtils.write(name, text);
    }

    public static String createTxtFile(String name, String text) {
        return TextFileUtils.write(name, text);
    }

    public static String exportTxtPath(String name, String text) {
        return TextFileUtils.write(name, text);
    }

    /** Saves a copy of the recording under its name in the SDK's share folder. */
    public static void saveAudio(Object presenter, String path, String name) {
        File source = new File(path);
        // The extension keeps its dot and comes from the last one: "x.y.aac" gives ".aac". A name
        // with no dot gets no extension.
        String extension = source.getName().contains(".") ? source.getName().substring(source.getName().lastIndexOf('.')) : "";
        File target = new File(StoragePaths.getShareDir(), name + extension);
        try {
            copyFile(source, target);
            // The view is notified only when the presenter still has an AstView. After detach,
            // view is null and nothing is reported on success.
            if (presenter instanceof BasePresenter && ((BasePresenter<?>) presenter).view instanceof AstView) {
                ((AstView) ((BasePresenter<?>) presenter).view).onSaveSuccess("保存成功", target.getAbsolutePath());
            }
        } catch (IOException e) {
            ToastUtil.showBottomToast(e.getMessage());
        }
    }

    /** Tells the user which permission the next request is for. */
    public static void showPermissionTip(int permissionName) {
        ToastUtil.showBottomToast(AppContext.get().getString(R.string.permission_tip_format, AppContext.get().getString(permissionName)));
    }

    /** Why the recording can't be played; null when it can (its duration is read). */
    public static String getInvalidReason(File file) {
        // A file counts as playable only if it exists and its duration reads above 0. isFile then
        // chooses between the "damaged" and "not exist" messages.
        if (file.isFile() && getAudioDuration(file.getPath()) > 0) {
            return null;
        }
        return AppContext.get().getString(file.isFile() ? R.string.audio_file_damaged : R.string.audio_file_not_exist);
    }
}
