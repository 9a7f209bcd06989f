/*
 * Static, process-wide switches and credentials for the recognition socket. init is the entry
 * point: it resets both filter flags and then fills in the credentials through load.
 */
package unnamed;

import com.qualeren.android.config.ServerSettings;

/**
 * Settings of the recognition service: the Chinese and English websocket addresses with the
 * credentials sent to them, and the filler-word filter switch.
 */
public final class AppConfig {
    /**
     * Both addresses pass through ServerSettings.resolve once, when the class loads.
     */
    public static String cnUrl = ServerSettings.resolve("wss://asr-cn.example/ist");
    public static String enUrl = ServerSettings.resolve("wss://asr-en.example/ist");
    public static String cnCsidPrefix = "cn";
    public static String enCsidPrefix = "en";
    public static String cnAppId;
    public static String cnApiKey;
    public static String enAppId;
    public static String enApiKey;
    public static boolean defaultFilter = true;
    /**
     * Both flags copy defaultFilter at class load and again on every init, so a screen's change to
     * them lasts only until the next init.
     */
    public static boolean filterEnabled = defaultFilter;
    public static boolean filterModalWord = defaultFilter;
    public static boolean isInternal = false;

    /** Starts a transcription screen with the default filter. */
    public static void init() {
        filterEnabled = defaultFilter;
        filterModalWord = defaultFilter;
        load();
    }

    /** The recognition service takes the SDK's own app id and key. */
    public static void load() {
        // Chained assignment, so after load the Chinese and English credentials always hold
        // identical values.
        cnAppId = enAppId = AppUtils.getSessionId();
        cnApiKey = enApiKey = AppUtils.getFileName();
    }
}
