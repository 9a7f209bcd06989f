package unnamed;

import java.io.File;

// Builds the path of the scan config cache directory.
public final class ScanCacheDirProvider extends q20 implements j10<String> {
   public static final ScanCacheDirProvider INSTANCE = new ScanCacheDirProvider();

   public ScanCacheDirProvider() {
      super(0);
   }

   @Override
   public final String invoke() {
      // This sits under the app cache dir, which the system may clear; loads then fall back to the
      // built-in config.
      return AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "ScanConfig";
   }
}
