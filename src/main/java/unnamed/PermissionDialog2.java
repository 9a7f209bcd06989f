/*
 * CommonDialog subclass whose only customization is supplying the dialog_ast_permission layout
 * through getLayoutResID.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evledex.asrsdk.R;

public final class PermissionDialog2 extends CommonDialog {
    public PermissionDialog2(@NonNull Context context) {
        super(context);
    }

    @Override // unnamed.CommonDialog
    public final int getLayoutResID() {
        return R.layout.dialog_ast_permission;
    }
}
