/*
 * Builds and hands out directory paths under the app's external files and cache storage.
 * setRootDir can redirect the rootDir-based paths, while astDir, cacheDir and shareDir are fixed
 * once in the static block at class load. Each getter creates its directory if it is missing
 * before returning the path.
 */
package unnamed;

import java.io.File;

public final class StoragePaths {
    public static String rootDir = AppContext.get().getExternalFilesDir(null).getAbsolutePath() + "/Record/AiOffice/AudioTranslate/";
    public static String tempDir = rootDir + "temp/";
    public static String textDir = rootDir + "text/";
    public static String wordDir = rootDir + "word/";
    /**
     * rootDir already ends in a slash, so this joins as .../AudioTranslate//wave/, and File treats
     * the repeated separator as one.
     */
    public static String waveDir = rootDir + File.separator + "wave" + File.separator;

    public static final String astDir;
    public static final String cacheDir;
    public static final String shareDir;

    public static String getRootDir() {
        ensureDir(StoragePaths.rootDir);
        return StoragePaths.rootDir;
    }

    public static void setRootDir(String customPath) {
        // Rebuilds the four rootDir-based paths; astDir was derived from tempDir at class load and
        // keeps its old location.
        StoragePaths.rootDir = customPath + File.separator;
        StoragePaths.tempDir = StoragePaths.rootDir + "temp/";
        StoragePaths.textDir = StoragePaths.rootDir + "text/";
        StoragePaths.wordDir = StoragePaths.rootDir + "word/";
        StoragePaths.waveDir = StoragePaths.rootDir + File.separator + "wave" + File.separator;
    }

    public static String getWordDir() {
        ensureDir(StoragePaths.wordDir);
        return StoragePaths.wordDir;
    }

    public static void ensureDir(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            // mkdirs also creates any missing parent directories.
            directory.mkdirs();
        }

    }

    public static String getTextDir() {
            ensureDir(StoragePaths.textDir);
            return StoragePaths.textDir;
        }
    /**
     * A per-user subdirectory of tempDir named by the user token (tempDir, a separator, the token,
     * a separator), created on each call if absent.
     */
    public static String getSessionDir() {
        StringBuilder sessionDirPath = new StringBuilder();
        sessionDirPath.append(StoragePaths.tempDir);
        sessionDirPath.append(File.separator);
        sessionDirPath.append(AppUtils.getUserToken());
        sessionDirPath.append(File.separator);
        String result = sessionDirPath.toString();
        ensureDir(result);
        return result;
    }

    public static String getWaveDir() {
        ensureDir(waveDir);
        return waveDir;
    }

    public static String getAstDir() {
        String path = astDir;
        ensureDir(path);
        return path;
    }

    public static String getShareDir() {
        String path = shareDir;
        ensureDir(path);
        return path;
    }

    static {
        // Static initializers run in textual order, so tempDir is already set when astDir is built
        // from it here.
        String separator = File.separator;
        String pcmDir = AppContext.get().getExternalCacheDir() + separator + "pcm" + separator;
        astDir = tempDir + separator + "ast" + separator;
        cacheDir = AppContext.get().getExternalCacheDir().getAbsolutePath() + separator;
        shareDir = cacheDir + "shareFile" + separator;
    }
}
