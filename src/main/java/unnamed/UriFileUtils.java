/*
 * Names the copy by the provider's display name, falling back to the Uri's last path segment, and
 * streams the content into the temp folder.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the content of a shared Uri into a temporary file under its display name. */
public final class UriFileUtils {
    public static File uriToFile(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        // A null cursor is allowed: try-with-resources skips closing it, and the fallback name
        // stays.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        File dir = new File(StoragePaths.tempDir);
        dir.mkdirs();
        // getName keeps only the last part, so a display name of "a/b.mp3" still lands as b.mp3
        // inside the temp folder.
        File file = new File(dir, new File(name).getName());
        // A file of the same name is overwritten.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
