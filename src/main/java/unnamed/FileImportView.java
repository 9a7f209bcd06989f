/*
 * View contract for the audio import file browser: it supplies a context and shows the visited
 * folders, the current folder's entries, or a denied storage permission.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;

/** The file browser of the local audio import, as FileBrowserPresenter drives it. */
public interface FileImportView {
    Context getViewContext();

    void showFolderHistory(List<File> folderList);

    void showFileList(List<Object> fileList);

    void onStorageDenied();
}
