/*
 * Receives a config body through onResult or a failure through onFailure. A body that parses
 * becomes the shared AudioScanConfig instance and is then written to config.json on a new thread.
 * A parse error or a failure installs defaultConfig, which reads that cached file or the embedded
 * JSON.
 */
package unnamed;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class ConfigSaveTask extends BaseObserver {
   public final ConfigCallback owner;

   public ConfigSaveTask() {
      this.owner = null;
   }

   public static final void writeConfigFile(String body) {
      try {
         // The ScanConfig folder is created first, since the file cannot be made inside a missing
         // folder.
         String scanCachePath = AudioScanConfig.Companion.getScanCacheDirPath();
         (new File(scanCachePath)).mkdirs();
         String configFilePath = AudioScanConfig.Companion.getConfigFilePath();
         File configFile = new File(configFilePath);
         if (!configFile.exists()) {
            configFile.createNewFile();
         }

         // A null body becomes an empty file, which defaultConfig treats like a missing one.
         FilesKt.writeText(configFile, body == null ? "" : body, Charsets.UTF_8);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final void onResult(Object result) {
      String body = (String) result;
      super.onResult((Object) body);

      try {
         // Parsing comes first, so an invalid body throws before the writer thread starts and
         // never reaches disk.
         AudioScanConfig.setInstance(AudioScanConfig.Companion.parse(body == null ? "" : body));
         (new Thread(() -> {
            try {
               writeConfigFile(body);
            } catch (Exception ignored) {
            }
         })).start();
      } catch (Exception e) {
         AudioScanConfig.setInstance(AudioScanConfig.Companion.defaultConfig());
         return;
      } finally {
         if (AudioScanConfig.getInstance() != null && this.owner != null) {
            Intrinsics.checkNotNull(AudioScanConfig.getInstance());
         }
      }

   }

   @Override
   public final void onFailure(String e) {
      super.onFailure(e);
      AudioScanConfig.setInstance(AudioScanConfig.Companion.defaultConfig());
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
