/*
 * Deletes a folder tree depth first, because a directory that still holds files cannot be removed.
 */
package com.qualeren.android.utils;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes the folder with everything in it. True when it is gone afterwards.
     */
    public static boolean delFolder(String folderPath) {
        File folder = new File(folderPath);
        delete(folder);
        return !folder.exists();
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Failed deletions are ignored here and show up only in delFolder's final existence check.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
