/*
 * Deletes a file tree depth first, because a directory must be empty before delete succeeds.
 */
package com.qualeren.android.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file or directory at path with everything below it; a missing path is left alone.
     */
    public static void deleteDirs(String path) {
        deleteDirs(new File(path));
    }

    private static void deleteDirs(File file) {
        // listFiles is null for files and missing paths, which ends the recursion. delete's result
        // is ignored, so a failure goes unreported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirs(child);
            }
        }
        file.delete();
    }
}
