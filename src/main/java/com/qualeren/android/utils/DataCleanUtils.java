/*
 * Walks the cache folders with two recursive helpers: sizeOf adds up file lengths and
 * deleteContents removes children depth first. Both treat a null or missing folder as empty.
 */
package com.qualeren.android.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external cache): their size and clearing them; deleting
 * a folder with all it holds.
 */
public class DataCleanUtils {

    /** Size of the cache folders in megabytes with one decimal, e.g. "1.5M" (empty: "0.0M"). */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Example: 1,572,864 bytes / 1024 / 1024 = 1.5, which gives "1.5M". Locale.ROOT keeps the
        // dot as decimal separator whatever the device language.
        return String.format(Locale.ROOT, "%.1fM", size / 1024f / 1024f);
    }

    /** Deletes everything inside the cache folders; the folders themselves stay. */
    public static void deleteCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /** Deletes the folder at the path and all it holds; true when it is gone afterwards. */
    public static boolean delFolder(String folderPath) {
        File folder = new File(folderPath);
        // Contents go first because delete fails on a non-empty directory; a path that does not
        // exist returns true.
        deleteContents(folder);
        folder.delete();
        return !folder.exists();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Recursing before child.delete empties subfolders first. For a plain file listFiles
            // is null, so the call returns and the file is then deleted.
            deleteContents(child);
            child.delete();
        }
    }
}
