/*
 * Takes the text after the last dot, lowercases it and looks it up in the platform's extension
 * map.
 */
package unnamed;

import android.webkit.MimeTypeMap;

/** MIME type of a file by its extension; unknown ones are "*\/*". */
public final class MineTypeUtil {

    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A name with no dot skips the lookup. "Clip.MP3" is looked up as "mp3".
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
