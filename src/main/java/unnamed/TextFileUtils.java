/*
 * Writes the text as UTF-8 to <name>.txt in the text folder and creates the folder when needed;
 * saveTxt and writeTxt only call write.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes a transcript as a .txt file in the SDK's text folder and returns its path. */
public final class TextFileUtils {

    public static String write(String name, String text) {
        // A name of "notes" becomes notes.txt, and an existing file of that name is overwritten.
        File file = new File(StoragePaths.getTextDir(), name + ".txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write is printed and reported as a null path, so callers must check for
            // null.
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String saveTxt(String name, String text) {
        return write(name, text);
    }

    public static String writeTxt(String name, String text) {
        return write(name, text);
    }
}
