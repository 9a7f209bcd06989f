/*
 * Turns stored waveform data into VolumeData levels with their peak, joins a transcript's words
 * into a full text and a text without filler words, and serialises monitor events to JSON. Both
 * event builders start from the map that connectEvent fills, so every event carries the user token
 * and the build time. Session events add code, message and sessionId to that same map. The other
 * helpers read a per-record preference, and check or delete files under the storage root.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.AstStrResult;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the transcription screens: waveform files (one level byte per 16 ms, or a JSON array
 * of levels), transcript text with and without filler words (wp "s"), conversion monitor events,
 * and the step after a successful authorisation.
 */
public final class FileTypeUtils {

    /** The ticket is there: crash reports stored so far are sent. */
    public static void onAuthSuccess() {
        CrashHandler.uploadAllErrors();
    }

    public static VolumeData readWave(String path) {
        List<Float> volumes = new ArrayList<>();
        float max = 0;
        try {
            // Each byte becomes one level as a signed value, so 0xF0 gives -16. Because max starts
            // at 0, a file holding only such bytes reports a peak of 0. The whole file is read
            // before the loop starts, so a read failure prints its stack trace and leaves an empty
            // list with max 0.
            for (byte b : Files.readAllBytes(new File(path).toPath())) {
                volumes.add((float) b);
                max = Math.max(max, b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new VolumeData(max, volumes);
    }

    public static VolumeData decode(String path) {
        return readWave(path);
    }

    public static VolumeData parseVolumes(String json) {
        List<Float> volumes = new ArrayList<>();
        float max = 0;
        // Gson returns null for a null or empty string, and the check below turns that into an
        // empty result. Malformed JSON is not caught here and leaves the method as an exception.
        float[] levels = new Gson().fromJson(json, float[].class);
        if (levels != null) {
            for (float level : levels) {
                volumes.add(level);
                max = Math.max(max, level);
            }
        }
        return new VolumeData(max, volumes);
    }

    /** The record's filler-word filter, as the result screen stored it. */
    public static boolean hasFilter(String appFileId) {
        // The key is a fixed prefix plus the record id, so each record keeps its own choice.
        // AppConfig.defaultFilter is passed as the default value.
        return (Boolean) PrefsUtils.get("word_filter_" + appFileId, AppConfig.defaultFilter);
    }

    public static boolean isLocalFile(String appFileId) {
        // The id is appended to the root path with no separator added, so the root must end in one
        // for a record's file to be found. A null id is never local.
        return appFileId != null && new File(StoragePaths.getRootDir() + appFileId).isFile();
    }

    public static void removeFile(File file) {
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

    /** The words' text, and the same without filler words. */
    public static AstStrResult buildStrResult(List<ResultVoice.ResultDtoListBean> words) {
        StringBuilder text = new StringBuilder();
        StringBuilder filtered = new StringBuilder();
        for (ResultVoice.ResultDtoListBean word : words) {
            text.append(word.getContent());
            // Contents are joined with no separator, and a word whose wp is null is kept. Example:
            // "um" with wp "s" followed by "yes" with any other wp gives the text "umyes" and the
            // filtered text "yes".
            if (!"s".equals(word.getWp())) {
                filtered.append(word.getContent());
            }
        }
        return new AstStrResult(text.toString(), filtered.toString(), words);
    }

    public static String buildSessionEvent(String event, String code, String message, String url, String csid,
                                           String sessionId, String pingLatency) {
        Map<String, Object> content = connectEvent(event, url, csid, pingLatency);
        content.put("code", code);
        content.put("message", message);
        content.put("sessionId", sessionId);
        return JsonCodec.toJson(content);
    }

    public static String buildConnectEvent(String event, String url, String csid, String pingLatency) {
        return JsonCodec.toJson(connectEvent(event, url, csid, pingLatency));
    }

    private static Map<String, Object> connectEvent(String event, String url, String csid, String pingLatency) {
        // A HashMap, so the key order in the JSON follows hashing rather than the order of the
        // puts. time is in milliseconds since the epoch.
        Map<String, Object> content = new HashMap<>();
        content.put("event", event);
        content.put("url", url);
        content.put("csid", csid);
        content.put("ping", pingLatency);
        content.put("userId", AppUtils.getUserToken());
        content.put("time", System.currentTimeMillis());
        return content;
    }
}
