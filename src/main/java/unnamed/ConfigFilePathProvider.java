/*
 * Supplies, as a no-argument Kotlin function, the config.json path inside the scan cache
 * directory; configFileLazy invokes it once and keeps the result.
 */
package unnamed;

import java.io.File;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Builds the path of the cached scan config file.
public final class ConfigFilePathProvider extends Lambda<String> implements Function0<String> {
   public static final ConfigFilePathProvider INSTANCE = new ConfigFilePathProvider();

   public ConfigFilePathProvider() {
      super(0);
   }

   @Override
   public final String invoke() {
      return AudioScanConfig.Companion.getScanCacheDirPath() + File.separator + "config.json";
   }
}
