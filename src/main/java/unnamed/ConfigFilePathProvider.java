package unnamed;

import java.io.File;

// Builds the path of the cached scan config file.
public final class ConfigFilePathProvider extends q20 implements j10<String> {
   public static final ConfigFilePathProvider INSTANCE = new ConfigFilePathProvider();

   public ConfigFilePathProvider() {
      super(0);
   }

   @Override
   public final String invoke() {
      // Example: a cache dir of /data/x/cache gives /data/x/cache/ScanConfig/config.json.
      return AudioScanConfig.Companion.getScanCacheDirPath() + File.separator + "config.json";
   }
}
