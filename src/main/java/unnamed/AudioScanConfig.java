/*
 * Parses a JSON settings document into accepted file types, size and duration limits, two pattern
 * strings and directory lists, and uses the directory lists to label audio files by where they sit
 * on external storage. Companion.parse always builds a fresh object. defaultConfig feeds it the
 * cached config.json under the app cache directory, or an embedded JSON when that path is empty or
 * the file is missing, a directory, empty or unparsable. The result is shared through the static
 * instance, which getOrLoadInstance fills on first demand and setInstance replaces. fillSourceName
 * reads that instance and tries appDirs before scanTargetDirs.
 */
package unnamed;

import android.text.TextUtils;

import com.evledex.asrsdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AudioScanConfig {
   /**
    * Process-wide current config, null until setInstance or getOrLoadInstance stores one;
    * fillSourceName never loads it, so while it is null every file gets the fixed fallback label.
    */
   public static AudioScanConfig instance;
   public static final Companion Companion = new Companion((byte) 0);
   /**
    * Computed by ScanCacheDirProvider on the first getValue and reused afterwards; Kotlin's lazy
    * defaults to synchronized initialisation, so concurrent first reads still see one value.
    */
   public static final Lazy<String> scanCacheDirLazy = LazyKt.lazy(ScanCacheDirProvider.INSTANCE);
   /**
    * ConfigFilePathProvider builds this from the cache directory path, so forcing this value also
    * forces scanCacheDirLazy.
    */
   public static final Lazy<String> configFileLazy = LazyKt.lazy(ConfigFilePathProvider.INSTANCE);
   /**
    * Byte limit from maxAudioFileSize, 0 when the key is absent. Example: the embedded JSON gives
    * 1073741824, which is 1024 × 1024 × 1024 bytes, the 1GB named by supportFileSizeTip.
    */
   public long maxAudioFileSize;
   /**
    * Filled from the JSON key supportFileType (singular), in array order, with duplicates kept and
    * case left as given.
    */
   public List<String> supportFileTypes = new ArrayList<>();
   /**
    * Display text only; parse stores it as given and never checks it against maxAudioFileSize.
    */
   public String supportFileSizeTip = "";
   /**
    * The -1 only survives in objects not built by parse, because parse always overwrites this
    * field and writes 0 when the key is missing.
    */
   public long maxAudioDuration = -1L;
   /**
    * Final list that parse appends to; each entry is a path relative to the external storage root,
    * and fillSourceName labels files under it with the app's own name.
    */
   public final List<String> appDirs = new ArrayList<>();
   /**
    * Kept as raw text and not compiled here; empty when the key is missing.
    */
   public String unlessDirRegexp = "";
   /**
    * Handled like unlessDirRegexp: raw text, empty when the key is missing.
    */
   public String suspectedAudioRegexp = "";
   /**
    * One TextHolder per scanTargetDirs entry, with primary from sourceName, secondary from iconUrl
    * and words from dirs; list order decides which group fillSourceName picks when several match.
    */
   public List<TextHolder> scanTargetDirs = new ArrayList<>();

   /**
    * Hands out the Lazy itself; nothing is computed until getValue is called on it.
    */
   public static final Lazy getScanCacheDirLazy() {
      return scanCacheDirLazy;
   }

   /**
    * Replaces the shared reference; objects already obtained from getInstance keep their own
    * values, since setInstance does not change them.
    */
   public static final void setInstance(AudioScanConfig config) {
      AudioScanConfig.instance = config;
   }

   public static final Lazy getConfigFileLazy() {
      return configFileLazy;
   }

   /**
    * May return null; getOrLoadInstance is the variant that loads a config instead.
    */
   public static final AudioScanConfig getInstance() {
      return instance;
   }

   public final void setSupportFileSizeTip(String supportFileSizeTip) {
      this.supportFileSizeTip = supportFileSizeTip;
   }

   public final void setUnlessDirRegexp(String unlessDirRegexp) {
      this.unlessDirRegexp = unlessDirRegexp;
   }

   public final void setSuspectedAudioRegexp(String suspectedAudioRegexp) {
      this.suspectedAudioRegexp = suspectedAudioRegexp;
   }

   /**
    * Every method here is static, so callers reach them through the class name rather than the
    * Companion field.
    */
   public static final class Companion {
      public Companion() {
      }

      /**
       * The static Companion field is created through this overload; the byte is ignored and it
       * only delegates to the no-argument constructor.
       */
      public Companion(byte marker) {
         this();
      }

      /**
       * Builds a new config from JSON text. Missing optional keys give empty strings, empty lists
       * or 0, but malformed text, a non-object scanTargetDirs entry or one lacking a dirs array
       * throws JSONException. Example:
       * {"supportFileType":["mp3"],"scanTargetDirs":[{"dirs":["A/B"],"sourceName":"S"}]} yields
       * types [mp3], both limits 0, no appDirs and one holder with primary S, secondary "" and
       * words [A/B].
       */
      public static AudioScanConfig parse(String config) {
         try {
            // A new object per call means a failed parse leaves the shared instance and any
            // earlier config untouched.
            AudioScanConfig localConfig = new AudioScanConfig();
            // Throws JSONException for text that is not a JSON object, including the empty string
            // onResult passes for a null body.
            JSONObject jsonObject = new JSONObject(config);
            // optString with a "" fallback keeps these string fields non-null when a key is
            // absent.
            String value = jsonObject.optString("unlessDirRegexp", "");
            localConfig.setUnlessDirRegexp(value);
            value = jsonObject.optString("supportFileSizeTip", "");
            localConfig.setSupportFileSizeTip(value);
            value = jsonObject.optString("suspectedAudioRegexp", "");
            localConfig.setSuspectedAudioRegexp(value);
            // optJSONArray gives null when the key is missing or not an array, and the list then
            // simply stays empty.
            JSONArray supportFileTypeArr = jsonObject.optJSONArray("supportFileType");
            if (supportFileTypeArr != null) {
               int i = 0;

               // The length is read once and entries are appended in order; nothing removes
               // duplicates.
               for (int count = supportFileTypeArr.length(); i < count; ++i) {
                  List<String> supportFileTypes = localConfig.supportFileTypes;
                  String fileType = supportFileTypeArr.getString(i);
                  supportFileTypes.add(fileType);
               }
            }

            // optLong without a fallback returns 0 for a missing or non-numeric key, so
            // maxAudioDuration becomes 0, not -1, in that case.
            localConfig.maxAudioDuration = jsonObject.optLong("maxAudioDuration");
            localConfig.maxAudioFileSize = jsonObject.optLong("maxAudioFileSize");
            JSONArray appDirs = jsonObject.optJSONArray("appDirs");
            // The final appDirs list is appended to rather than reassigned.
            if (appDirs != null) {
               int i = 0;

               for (int count = appDirs.length(); i < count; ++i) {
                  List<String> localAppDirs = localConfig.appDirs;
                  String appDir = appDirs.getString(i);
                  localAppDirs.add(appDir);
               }
            }

            // Every entry must be an object holding a dirs array; one bad entry aborts the whole
            // parse instead of being skipped.
            JSONArray scanTargetDirs = jsonObject.optJSONArray("scanTargetDirs");
            if (scanTargetDirs != null) {
               int i = 0;

               for (int count = scanTargetDirs.length(); i < count; ++i) {
                  // A fresh holder per entry, so groups never share a word list.
                  TextHolder textHolder = new TextHolder();
                  JSONObject scanTargetJobj = scanTargetDirs.getJSONObject(i);
                  JSONArray dirs = scanTargetJobj.getJSONArray("dirs");
                  // sourceName and iconUrl fall back to "" when absent.
                  String sourceName = scanTargetJobj.optString("sourceName", "");
                  textHolder.setPrimary(sourceName);
                  String iconUrl = scanTargetJobj.optString("iconUrl", "");
                  textHolder.setSecondary(iconUrl);
                  if (dirs != null) {
                     int j = 0;

                     // Directory order is kept, and fillSourceName tests the dirs in this order.
                     for (int dirCount = dirs.length(); j < dirCount; ++j) {
                        List<String> words = textHolder.words;
                        String dir = dirs.getString(j);
                        words.add(dir);
                     }
                  }

                  // Appending in array order is what gives earlier groups priority in
                  // fillSourceName.
                  localConfig.scanTargetDirs.add(textHolder);
               }
            }

            return localConfig;
         } catch (Throwable thrown) {
            // Any throwable, checked JSONException included, leaves unchanged through sneakyThrow
            // although parse declares none; defaultConfig and ConfigSaveTask.onResult catch it as
            // Exception.
            throw sneakyThrow(thrown);
         }
      }

      /**
       * Forces configFileLazy, which in turn forces the cache directory path; the result is only a
       * path and the file may not exist.
       */
      public static String getConfigFilePath() {
         return (String) AudioScanConfig.getConfigFileLazy().getValue();
      }

      /**
       * Sets the file's source name from its path. Both passes compare the path with the external
       * storage root joined to each configured relative dir, as a plain case-sensitive string
       * prefix.
       */
      public static void fillSourceName(AudioFile audioFile) {
         AudioScanConfig instance = AudioScanConfig.getInstance();
         String appDir;
         if (instance != null) {
            // First pass: any appDirs match labels the file with the app's own name, and
            // scanTargetDirs is not consulted.
            Iterator<String> dirIterator = instance.appDirs.iterator();

            // Ends at the first matching dir, or when the list runs out with appDir left null.
            while (true) {
               if (dirIterator.hasNext()) {
                  String dir = dirIterator.next();
                  // A plain prefix, not a folder-boundary check: with root /sdcard and dir Y, both
                  // /sdcard/Y/a.mp3 and /sdcard/Yard/a.mp3 match.
                  if (!StringsKt.startsWith(audioFile.path, new File(android.os.Environment.getExternalStorageDirectory(), dir).getPath(), false)) {
                     continue;
                  }

                  appDir = dir;
               } else {
                  appDir = null;
               }
               break;
            }
         } else {
            appDir = null;
         }

         if (appDir != null) {
            // Read from the app_name string resource through AppContext.
            String appName = AppContext.getContext().getString(R.string.app_name);
            audioFile.setSourceName(appName);
         } else {
            // Reads the shared instance again; when it is null, holder stays null and the fallback
            // label is used.
            instance = AudioScanConfig.getInstance();
            TextHolder holder = null;
            if (instance != null) {
               Iterator<TextHolder> holderIterator = instance.scanTargetDirs.iterator();

               // Groups are tried in list order and the first with any matching dir wins. Example
               // with root /sdcard and file /sdcard/Y/Z/a.mp3: group A with dirs [Y/Z] listed
               // before group B with [Y] gives A's label; with the order reversed, B's label is
               // used.
               while (holderIterator.hasNext()) {
                  TextHolder candidate = holderIterator.next();
                  String path = audioFile.path;
                  Iterator<String> dirIterator = candidate.words.iterator();
                  String matchedDir;
                  // Looks through this group's dirs for the first whose absolute path is a prefix
                  // of the file path; matchedDir ends null when none is.
                  do {
                     if (!dirIterator.hasNext()) {
                        matchedDir = null;
                        break;
                     }

                     matchedDir = dirIterator.next();
                  } while (!StringsKt.startsWith(path, new File(android.os.Environment.getExternalStorageDirectory(), matchedDir).getPath(), false));

                  // Only the group is kept; which of its dirs matched is dropped.
                  if (matchedDir != null) {
                     holder = candidate;
                     break;
                  }
               }
            }

            if (holder != null) {
               // The label comes from the group's sourceName and secondary from its iconUrl, which
               // may be "".
               audioFile.setSourceName(holder.primary);
               audioFile.secondary = holder.secondary;
            } else {
               // Reached when no dir matches or no config is shared.
               audioFile.setSourceName("其他APP");
            }
         }

      }

      /**
       * Returns the shared config, building it with defaultConfig on the first call; checkNotNull
       * makes the result non-null, and later calls return whatever setInstance stored last.
       */
      public static AudioScanConfig getOrLoadInstance() {
         // Only a null instance triggers loading, so a config already stored by ConfigSaveTask is
         // kept.
         if (AudioScanConfig.getInstance() == null) {
            AudioScanConfig.setInstance(defaultConfig());
         }

         AudioScanConfig config = AudioScanConfig.getInstance();
         Intrinsics.checkNotNull(config);
         return config;
      }

      // Loads the cached config file, falling back to the built-in config when it is missing, empty or invalid.
      public static AudioScanConfig defaultConfig() {
         // Each branch below returns a parsed config: the cached file when it is readable and
         // valid, otherwise the embedded JSON.
         String fallbackJson;
         // TextUtils.isEmpty is true for null as well as "", so either selects the embedded JSON.
         if (TextUtils.isEmpty(getConfigFilePath())) {
            // The embedded JSON sets supportFileType to mp3, wav, m4a and aac, maxAudioDuration to
            // -1, maxAudioFileSize to 1073741824 bytes shown as 1GB, one appDirs entry, both
            // pattern strings and labelled scanTargetDirs groups whose order sets match priority.
            fallbackJson = "{\n                \"supportFileType\":[\"mp3\",\"wav\",\"m4a\",\"aac\"],\n                \"maxAudioDuration\":-1,\n                \"supportFileSizeTip\":\"1GB\",\n                \"maxAudioFileSize\":1073741824,\n                \"appDirs\":[\n                    \"AiOffice/AudioTranslate\"\n                ],\n                \"unlessDirRegexp\":\"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)\",\n                \"suspectedAudioRegexp\":\"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)\",\n                \"scanTargetDirs\":[\n                    {\n                        \"dirs\":[\n                            \"MIUI/sound_recorder\",\n                            \"Music/Recordings\"\n                        ],\n                        \"sourceName\":\"录音\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mm/MicroMsg/Download\",\n                            \"tencent/MicroMsg/WeiXin\"\n                        ],\n                        \"sourceName\":\"微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.alibaba.android.rimet\",\n                            \"DingTalk\"\n                        ],\n                        \"sourceName\":\"钉钉\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.wework/files/filecache\"\n                        ],\n                        \"sourceName\":\"企业微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mobileqq/Tencent/QQfile_recv\",\n                            \"tencent/QQfile_recv\"\n                        ],\n                        \"sourceName\":\"QQ\",\n                        \"iconUrl\":\"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"tencent/QQmail\",\n                            \"Download/QQMail\"\n                        ],\n                        \"sourceName\":\"QQ邮箱\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Download\"\n                        ],\n                        \"sourceName\":\"下载\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Music/Lark\"\n                        ],\n                        \"sourceName\":\"飞书\",\n                        \"iconUrl\":\"\"\n                    }\n                ]\n            }";
            return parse(fallbackJson);
         } else {
            // The path is non-empty here; the file checks below choose between cached text and the
            // embedded JSON.
            File configFile = new File(getConfigFilePath());
            // No cached file yet, for example before ConfigSaveTask has written one.
            if (!configFile.exists()) {
               fallbackJson = "{\n                \"supportFileType\":[\"mp3\",\"wav\",\"m4a\",\"aac\"],\n                \"maxAudioDuration\":-1,\n                \"supportFileSizeTip\":\"1GB\",\n                \"maxAudioFileSize\":1073741824,\n                \"appDirs\":[\n                    \"AiOffice/AudioTranslate\"\n                ],\n                \"unlessDirRegexp\":\"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)\",\n                \"suspectedAudioRegexp\":\"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)\",\n                \"scanTargetDirs\":[\n                    {\n                        \"dirs\":[\n                            \"MIUI/sound_recorder\",\n                            \"Music/Recordings\"\n                        ],\n                        \"sourceName\":\"录音\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mm/MicroMsg/Download\",\n                            \"tencent/MicroMsg/WeiXin\"\n                        ],\n                        \"sourceName\":\"微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.alibaba.android.rimet\",\n                            \"DingTalk\"\n                        ],\n                        \"sourceName\":\"钉钉\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.wework/files/filecache\"\n                        ],\n                        \"sourceName\":\"企业微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mobileqq/Tencent/QQfile_recv\",\n                            \"tencent/QQfile_recv\"\n                        ],\n                        \"sourceName\":\"QQ\",\n                        \"iconUrl\":\"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"tencent/QQmail\",\n                            \"Download/QQMail\"\n                        ],\n                        \"sourceName\":\"QQ邮箱\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Download\"\n                        ],\n                        \"sourceName\":\"下载\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Music/Lark\"\n                        ],\n                        \"sourceName\":\"飞书\",\n                        \"iconUrl\":\"\"\n                    }\n                ]\n            }";
               return parse(fallbackJson);
            } else if (configFile.isDirectory()) {
               // A directory at the config path cannot be read as text, so the embedded JSON is
               // used.
               fallbackJson = "{\n                \"supportFileType\":[\"mp3\",\"wav\",\"m4a\",\"aac\"],\n                \"maxAudioDuration\":-1,\n                \"supportFileSizeTip\":\"1GB\",\n                \"maxAudioFileSize\":1073741824,\n                \"appDirs\":[\n                    \"AiOffice/AudioTranslate\"\n                ],\n                \"unlessDirRegexp\":\"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)\",\n                \"suspectedAudioRegexp\":\"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)\",\n                \"scanTargetDirs\":[\n                    {\n                        \"dirs\":[\n                            \"MIUI/sound_recorder\",\n                            \"Music/Recordings\"\n                        ],\n                        \"sourceName\":\"录音\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mm/MicroMsg/Download\",\n                            \"tencent/MicroMsg/WeiXin\"\n                        ],\n                        \"sourceName\":\"微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.alibaba.android.rimet\",\n                            \"DingTalk\"\n                        ],\n                        \"sourceName\":\"钉钉\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.wework/files/filecache\"\n                        ],\n                        \"sourceName\":\"企业微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mobileqq/Tencent/QQfile_recv\",\n                            \"tencent/QQfile_recv\"\n                        ],\n                        \"sourceName\":\"QQ\",\n                        \"iconUrl\":\"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"tencent/QQmail\",\n                            \"Download/QQMail\"\n                        ],\n                        \"sourceName\":\"QQ邮箱\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Download\"\n                        ],\n                        \"sourceName\":\"下载\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Music/Lark\"\n                        ],\n                        \"sourceName\":\"飞书\",\n                        \"iconUrl\":\"\"\n                    }\n                ]\n            }";
               return parse(fallbackJson);
            } else {
               // Reads the whole file as UTF-8, the encoding ConfigSaveTask.writeConfigFile writes
               // with.
               String json = FilesKt.readText(configFile, Charsets.UTF_8);
               if (TextUtils.isEmpty(json)) {
                  // An empty file, which writeConfigFile produces for a null body, also gets the
                  // embedded JSON.
                  fallbackJson = "{\n                \"supportFileType\":[\"mp3\",\"wav\",\"m4a\",\"aac\"],\n                \"maxAudioDuration\":-1,\n                \"supportFileSizeTip\":\"1GB\",\n                \"maxAudioFileSize\":1073741824,\n                \"appDirs\":[\n                    \"AiOffice/AudioTranslate\"\n                ],\n                \"unlessDirRegexp\":\"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)\",\n                \"suspectedAudioRegexp\":\"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)\",\n                \"scanTargetDirs\":[\n                    {\n                        \"dirs\":[\n                            \"MIUI/sound_recorder\",\n                            \"Music/Recordings\"\n                        ],\n                        \"sourceName\":\"录音\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mm/MicroMsg/Download\",\n                            \"tencent/MicroMsg/WeiXin\"\n                        ],\n                        \"sourceName\":\"微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.alibaba.android.rimet\",\n                            \"DingTalk\"\n                        ],\n                        \"sourceName\":\"钉钉\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.wework/files/filecache\"\n                        ],\n                        \"sourceName\":\"企业微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mobileqq/Tencent/QQfile_recv\",\n                            \"tencent/QQfile_recv\"\n                        ],\n                        \"sourceName\":\"QQ\",\n                        \"iconUrl\":\"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"tencent/QQmail\",\n                            \"Download/QQMail\"\n                        ],\n                        \"sourceName\":\"QQ邮箱\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Download\"\n                        ],\n                        \"sourceName\":\"下载\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Music/Lark\"\n                        ],\n                        \"sourceName\":\"飞书\",\n                        \"iconUrl\":\"\"\n                    }\n                ]\n            }";
                  return parse(fallbackJson);
               } else {
                  AudioScanConfig loaded;
                  try {
                     // A parse failure of cached text arrives as JSONException through sneakyThrow
                     // and is caught below as Exception.
                     loaded = parse(json);
                  } catch (Exception e) {
                     // Unparsable cached text is left on disk, so each call repeats this fallback
                     // until the file is rewritten.
                     fallbackJson = "{\n                \"supportFileType\":[\"mp3\",\"wav\",\"m4a\",\"aac\"],\n                \"maxAudioDuration\":-1,\n                \"supportFileSizeTip\":\"1GB\",\n                \"maxAudioFileSize\":1073741824,\n                \"appDirs\":[\n                    \"AiOffice/AudioTranslate\"\n                ],\n                \"unlessDirRegexp\":\"(image)|(IMAGE)|(imagecache)|(imageCache)|(encrypt)|(ENCRYPT)|(decrypt)|(DECRYPT)|(request)|(REQUEST)|(thumb)|(THUMB)|(apk)|(APK)|(error)|(mail)|(MAIL)|(log)|(xlog)|(video)|(VIDEO)|(Video)|(videocache)|(icon)|(photo)|(PHOTO)|(Photo)\",\n                \"suspectedAudioRegexp\":\"(record)|(Record)|(RECORD)|(sound)|(Sound)|(SOUND)|(mp3)|(MP3)|(audio)|(AUDIO)|(音频)|(资料)|(会议)|(录音)|(记录)|(文档)|(文件)\",\n                \"scanTargetDirs\":[\n                    {\n                        \"dirs\":[\n                            \"MIUI/sound_recorder\",\n                            \"Music/Recordings\"\n                        ],\n                        \"sourceName\":\"录音\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mm/MicroMsg/Download\",\n                            \"tencent/MicroMsg/WeiXin\"\n                        ],\n                        \"sourceName\":\"微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.alibaba.android.rimet\",\n                            \"DingTalk\"\n                        ],\n                        \"sourceName\":\"钉钉\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.wework/files/filecache\"\n                        ],\n                        \"sourceName\":\"企业微信\",\n                        \"iconUrl\":\"https://files.example:9003/group1/M00/02/F2/rBEcMGK9DBWAR8w7AAAdtxXm6ZM314.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Android/data/com.tencent.mobileqq/Tencent/QQfile_recv\",\n                            \"tencent/QQfile_recv\"\n                        ],\n                        \"sourceName\":\"QQ\",\n                        \"iconUrl\":\"https://files.example:9003/group2/M00/00/C9/rBEcOWK9C_mAbZP4AAAnQ7z4DhQ231.png\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"tencent/QQmail\",\n                            \"Download/QQMail\"\n                        ],\n                        \"sourceName\":\"QQ邮箱\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Download\"\n                        ],\n                        \"sourceName\":\"下载\",\n                        \"iconUrl\":\"\"\n                    },\n                    {\n                        \"dirs\":[\n                            \"Music/Lark\"\n                        ],\n                        \"sourceName\":\"飞书\",\n                        \"iconUrl\":\"\"\n                    }\n                ]\n            }";
                     loaded = parse(fallbackJson);
                  }

                  return loaded;
               }
            }
         }
      }

      public static final String getScanCacheDirPath() {
         // Forces scanCacheDirLazy on the first call and returns the same string afterwards.
         return (String) AudioScanConfig.getScanCacheDirLazy().getValue();
      }

      // Rethrows a checked exception without declaring it.
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         // The cast to T is erased at runtime, so the original throwable propagates; the
         // RuntimeException return is never produced and only lets callers write throw
         // sneakyThrow(...).
         throw (T) thrown;
      }
   }
}
