/*
 * Extracts a zip archive entry by entry, streaming each file through one shared buffer.
 */
package com.qualeren.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Unpacks the zip file into the folder (made if absent). False when the file can't be read or
     * an entry would land outside the folder.
     */
    public static boolean UnZipFolder(String zipFileString, String outPathString) {
        File outDir = new File(outPathString);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString))) {
            // Canonical root with a trailing separator, so a root of "/out" does not also match
            // "/out2/...".
            String root = outDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // An entry whose canonical path falls outside the folder stops the unpacking at
                // once; files already written stay.
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made for each file, which also creates the output folder. An
                // archive with no entries returns true without creating it.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    // in.read reads only the current entry and returns -1 at its end.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
