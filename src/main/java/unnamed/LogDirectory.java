/*
 * Supplies the path of an errorLog folder under StoragePaths.getAstDir(), creating the folder and
 * any missing parents first. CrashHandler uses the singleton INSTANCE as the initializer of its
 * lazy log directory.
 */
package unnamed;

import java.io.File;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LogDirectory extends Lambda<String> implements Function0<String> {
    public static final LogDirectory INSTANCE = new LogDirectory();

    public LogDirectory() {
        super(0);
    }

    @Override
    public final String invoke() {
        StringBuilder sb = new StringBuilder();
        String astDir = StoragePaths.getAstDir();
        String path = sb.append(astDir).append(File.separator).append("errorLog").toString();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
