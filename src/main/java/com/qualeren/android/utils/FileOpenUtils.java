/*
 * Builds an intent to view a local file but does not start it; the caller starts it.
 */
package com.qualeren.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Intents that open a local file in a viewer app.
 */
public class FileOpenUtils {

    /**
     * An ACTION_VIEW intent for the file, shared through the app's file provider with read
     * permission, typed by the file's extension (any type when unknown). A missing file throws.
     */
    public static Intent openFile(Context context, File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("no such file: " + file);
        }
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // The authority must match a FileProvider the app declares, and the file must lie under
        // one of its configured paths; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // NEW_TASK lets a non-activity context start the intent, and the grant lets the viewer
        // read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
