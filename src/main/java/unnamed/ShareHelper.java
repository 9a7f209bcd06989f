/*
 * Checks the path before handing the single file to AppUtils.shareFiles.
 */
package unnamed;

import android.app.Activity;

import java.io.File;
import java.util.Collections;

/**
 * Sends an exported file to contacts through the system share sheet.
 */
public final class ShareHelper {
    public static void onShareRequested(Activity activity, String path) {
        // A folder fails isFile just as a missing path does, and either case only shows a toast.
        if (activity == null || path == null || !new File(path).isFile()) {
            ToastUtil.showBottomToast("文件不存在");
            return;
        }
        AppUtils.shareFiles(activity, Collections.singletonList(new File(path)));
    }
}
