/*
 * Shows a fixed "save succeeded" tip in the dialog_tip_ast layout, with the cancel view hidden.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.evledex.asrsdk.R;

/**
 * Tells that a real-time transcription was saved; confirming goes on through clickListener.
 */
public final class SaveSuccessDialog extends CommonDialog {
    public SaveSuccessDialog(@NonNull Context context) {
        super(context);
        title = "保存成功";
        content = "可在转写记录中查看";
        cancelVisibility = View.GONE;
        // Neither the back key nor a touch outside can close the dialog.
        setCancelable(false);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_tip_ast;
    }
}
