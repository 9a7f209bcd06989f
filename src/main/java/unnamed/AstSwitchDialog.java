/*
 * Shows a two-button dialog from the dialog_ast_switch layout, 280 dp wide. Each button press goes
 * to an optional listener, and the listener's boolean answer decides whether the dialog closes.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.evledex.asrsdk.R;

public final class AstSwitchDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Optional. When it is null, both buttons simply dismiss the dialog.
     */
    public CommonDialog.DialogClickListener listener;

    public AstSwitchDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.dialog_ast_switch;
    }

    @Override
    public final void initView() {
        findViewById(R.id.bt_next).setOnClickListener(this);
        findViewById(R.id.bt_close).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.bt_next) {
            CommonDialog.DialogClickListener dialogClickListener = this.listener;
            // A listener that returns false from onConfirm keeps the dialog showing. With no
            // listener, the dialog closes.
            if ((dialogClickListener != null ? dialogClickListener.onConfirm() : true) == true) {
                dismiss();
            }
        } else if (view.getId() == R.id.bt_close) {
            CommonDialog.DialogClickListener dialogClickListener2 = this.listener;
            // The close button follows the same rule, using the result of onCancel.
            if (dialogClickListener2 != null ? dialogClickListener2.onCancel() : true) {
                dismiss();
            }
        }
    }

    @Override
    public final int width() {
        return DisplayUtil.dpToPxRounded(280.0f);
    }
}
