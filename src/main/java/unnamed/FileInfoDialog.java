/*
 * Builds a dialog showing an exported file's name, size in KB and parent folder, with selectable
 * text, a close button and a share button. Share sends only that file through AppUtils.shareFiles.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Collections;

import com.evledex.asrsdk.R;

/**
 * Shows where an exported file was written and offers to share it.
 */
public final class FileInfoDialog extends CommonDialog {
    public FileInfoDialog(@NonNull final Context context, String title, final String filePath) {
        super(context);
        File file = new File(filePath);
        this.title = title;
        // The size uses integer division, so 1500 bytes shows as 1KB and anything under 1024
        // bytes, or a missing file, shows as 0KB.
        content = "文件：" + file.getName() + "\n大小：" + file.length() / 1024 + "KB\n位置：" + file.getParent();
        contentSelectable = true;
        cancelText = "关闭";
        confirmText = "分享";
        clickListener = new DialogClickListener() {
            @Override
            public boolean onConfirm() {
                // A new File is built from the path at the moment of the tap.
                AppUtils.shareFiles(context, Collections.singletonList(new File(filePath)));
                return true;
            }
        };
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_tip_ast;
    }
}
