/*
 * Accepts a file only when its name ends with ".bup", so a directory listing filtered by it yields
 * just those files.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class BackupFileFilter implements FileFilter {
    public BackupFileFilter(MqttDefaultFilePersistence persistence) {
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.getName().endsWith(".bup");
    }
}
