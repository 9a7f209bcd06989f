/*
 * Walks folders on external storage and turns each regular file into an AudioFile or rejects it.
 * getAllFiles collects the start folders from the config's appDirs and the words of every scan
 * target. It compiles the skip pattern once and recurses through each folder with scan, sharing
 * one seen list and one result list. Each new file goes through parse, which applies the type,
 * size and duration limits and then fills in the source name.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Finds the local audio files that may be imported, by the rules of AudioScanConfig: the file
 * types, the size and duration limits, the folders of the known apps, and the folders to skip.
 */
public final class AudioParser {
    private static AudioParser instance;

    public static synchronized AudioParser getInstance(Context context) {
        if (instance == null) {
            instance = new AudioParser();
        }
        return instance;
    }

    /** The file as an importable audio file, or null when the scan rules reject it. */
    public AudioFile parse(File file) {
        AudioScanConfig config = AudioScanConfig.Companion.getOrLoadInstance();
        // The cheap checks run first, before any media is read. A maxAudioFileSize of 0 or less
        // turns off the size limit; with a limit of 10_000_000, a 12 MB file is rejected.
        if (file == null || !file.isFile() || !config.supportFileTypes.contains(AudioFile.getExtension(file.getName()))
                || (config.maxAudioFileSize > 0 && file.length() > config.maxAudioFileSize)) {
            return null;
        }
        AudioFile audioFile = AudioFile.fromFile(file);
        // The duration is read only when a limit is set, since reading it opens the media file.
        // Without a limit, info stays null. A file whose info can't be read is rejected.
        if (config.maxAudioDuration > 0) {
            audioFile.info = AudioInfo.AudioInfoCompanion.fromFilePath(audioFile.path);
            if (audioFile.info == null || audioFile.info.duration > config.maxAudioDuration) {
                return null;
            }
        }
        // Only files that pass every check get a source name.
        AudioScanConfig.Companion.fillSourceName(audioFile);
        return audioFile;
    }

    /** The importable files in the app folders and scan targets of the external storage, newest first. */
    public List<AudioFile> getAllFiles() {
        AudioScanConfig config = AudioScanConfig.Companion.getOrLoadInstance();
        List<String> dirs = new ArrayList<>(config.appDirs);
        for (TextHolder target : config.scanTargetDirs) {
            dirs.addAll(target.words);
        }
        // An empty regexp skips no folder. find() matches anywhere in a folder's own name, not its
        // full path, and files are never tested against it.
        Pattern skip = config.unlessDirRegexp.isEmpty() ? null : Pattern.compile(config.unlessDirRegexp);
        // seen spans all start folders, so a folder that is listed twice, or that lies inside
        // another start folder, yields each file only once.
        List<String> seen = new ArrayList<>();
        List<AudioFile> files = new ArrayList<>();
        for (String dir : dirs) {
            scan(new File(Environment.getExternalStorageDirectory(), dir), skip, seen, files);
        }
        // The newest file comes first, ordered by last-modified time.
        files.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return files;
    }

    private void scan(File dir, Pattern skip, List<String> seen, List<AudioFile> files) {
        File[] children = dir.listFiles();
        // listFiles returns null for a missing, unreadable or non-folder path, so an app folder
        // that doesn't exist is silently skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (skip == null || !skip.matcher(child.getName()).find()) {
                    scan(child, skip, seen, files);
                }
            } else if (!seen.contains(child.getAbsolutePath())) {
                // A file is marked seen even if parse then rejects it, so it is never parsed twice
                // in one run.
                seen.add(child.getAbsolutePath());
                AudioFile audioFile = parse(child);
                if (audioFile != null) {
                    files.add(audioFile);
                }
            }
        }
    }
}
