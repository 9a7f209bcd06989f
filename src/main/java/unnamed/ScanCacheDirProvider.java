/*
 * Supplies, as a no-argument Kotlin function, the ScanConfig folder under the app's internal cache
 * directory; scanCacheDirLazy invokes it once, and the config file path builds on it.
 */
package unnamed;

import java.io.File;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Builds the path of the scan config cache directory.
public final class ScanCacheDirProvider extends Lambda<String> implements Function0<String> {
   public static final ScanCacheDirProvider INSTANCE = new ScanCacheDirProvider();

   public ScanCacheDirProvider() {
      super(0);
   }

   @Override
   public final String invoke() {
      return AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "ScanConfig";
   }
}
