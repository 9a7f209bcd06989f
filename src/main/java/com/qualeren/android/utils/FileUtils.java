package com.qualeren.android.utils;

/**
 * File helpers.
 */
public class FileUtils {

    /** Deletes the folder at the path with all it holds. */
    public static boolean deleteDirs(String path) {
        return DataCleanUtils.delFolder(path);
    }
}
