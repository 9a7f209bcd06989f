/*
 * A bottom-anchored confirmation dialog for a delete action. findView takes the confirm and close
 * buttons from the layout, and initView wires them: confirm notifies the listener and then
 * dismisses, while close only dismisses. initView uses the buttons that findView assigns, so
 * findView must run first.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evledex.asrsdk.R;

import io.reactivex.annotations.NonNull;

public final class DeleteWarnDialog extends BaseDialog {

    public TextView confirmButton;
    public TextView closeButton;

    /**
     * Called directly when confirm is tapped, so it must be set before then.
     */
    public OnDeleteConfirmListener listener;

    public DeleteWarnDialog(@NonNull Context context, OnDeleteConfirmListener callback) {
        super(context);
        this.listener = callback;
    }

    /**
     * 初始化控件
     *
     * @param view 根视图
     */
    @Override
    public final void findView(final View view) {
        super.findView(view);
        confirmButton = view.findViewById(R.id.tv_confirm);
        closeButton = view.findViewById(R.id.tv_close);
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.dialog_warn_delete;
    }

    /**
     * 加载界面
     */
    @Override
    public final void initView() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so if it throws, the dialog stays open.
                listener.onConfirm();
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 设置窗体宽度
     */
    @Override
    public final void setWindow() {
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        // The width is set to the full display width in pixels, so the bottom-anchored dialog
        // spans the screen edge to edge. The height is left as the window already has it.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        window.setWindowAnimations(getAnimationsRes());
        window.setAttributes(lp);
    }

    public interface OnDeleteConfirmListener{
        void onConfirm();
    }
}
