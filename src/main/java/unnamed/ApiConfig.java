/*
 * Static, mutable settings that the SDK's network code reads, and any of them can be reassigned at
 * runtime.
 */
package unnamed;

import com.qualeren.android.config.ServerSettings;

/**
 * The SDK's server base (REST and H5 pages) and the version strings it reports.
 */
public final class ApiConfig {
    public static String baseUrl = ServerSettings.resolve("https://asr.example/");
    public static String sdkVersion = "1.0.0";
    /**
     * version and appVersion copy sdkVersion once, when the class loads, so a later assignment to
     * sdkVersion leaves both unchanged.
     */
    public static String version = sdkVersion;
    public static String appVersion = sdkVersion;
    public static String fileProviderAuthority = "com.zalnonia.mobileplatform.asrsdk.fileprovider";
}
