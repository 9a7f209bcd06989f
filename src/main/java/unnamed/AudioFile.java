/*
 * Holds one local audio file that may be imported, built from a File by fromFile or
 * Companion.fromPath. It reads the path, the name, the lower-cased extension, the length and the
 * last-modified time. sourceName, secondary and info are left at their defaults for other code to
 * fill in. checkStorage compares the file's size with the free bytes of the SDK's storage root.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import kotlin.Pair;

/**
 * A local audio file offered for import: path, name, size and time, the app it came from
 * (sourceName, icon url in secondary) and, once read, its audio info.
 */
public final class AudioFile {
    public static final Companion COMPANION = new Companion();
    public String path;
    public String name;
    public String suffix;
    public long size;
    public long createTime;
    public String sourceName = "";
    public String secondary = "";
    public AudioInfo info;

    public final void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public static String getExtension(String fileName) {
        // The extension is the text after the last dot, lower-cased: "Song.MP3" gives "mp3" and
        // "a.tar.gz" gives "gz". A name with no dot gives "".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
    }

    /** The name without its extension. */
    public static String formatName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // dot <= 0 keeps a name that starts with its only dot as it is, so ".nomedia" stays
        // ".nomedia". "call.m4a" gives "call".
        return dot <= 0 ? fileName : fileName.substring(0, dot);
    }

    public static AudioFile fromFile(File file) {
        AudioFile audioFile = new AudioFile();
        audioFile.path = file.getAbsolutePath();
        audioFile.name = file.getName();
        audioFile.suffix = getExtension(file.getName());
        // File.length and File.lastModified both return 0 for a missing file, so a bad path gives
        // size 0 and createTime 0 rather than an error.
        audioFile.size = file.length();
        audioFile.createTime = file.lastModified();
        return audioFile;
    }

    /** Whether the import copy fits in the free space of the app's storage, and that free space. */
    public final Pair<Boolean, Long> checkStorage(Context context) {
        File dir = new File(StoragePaths.getRootDir());
        // The root folder is created first so that StatFs is given an existing path to query.
        dir.mkdirs();
        long available = new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        // The test is strict, so a file exactly as large as the free space counts as not fitting.
        return new Pair<>(size < available, available);
    }

    public final Pair<Boolean, Long> checkImportable(Context context) {
        return checkStorage(context);
    }

    public static final class Companion {
        public static AudioFile fromPath(String path) {
            return fromFile(new File(path));
        }
    }
}
