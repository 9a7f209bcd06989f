/*
 * A dialog showing an icon and a title, whose agree button calls the supplied listener and then
 * closes the dialog. It fills in three BaseDialog hooks. getLayoutResID names the layout, and
 * initView binds its views, loading the icon resource through Glide. setWindow centres the window
 * and sizes it relative to the screen.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evledex.asrsdk.R;

public final class ConfirmDialog extends BaseDialog {
    public final int iconRes;
    public final OnConfirmListener onConfirmListener;
    public final String title;

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.layout_appraise_details;
    }

    public ConfirmDialog(Context context, int iconRes, String title, OnConfirmListener onConfirmListener) {
        super(context);
        this.iconRes = iconRes;
        this.title = title;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public final void initView() {
        ((TextView) findViewById(R.id.tvAgree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ConfirmDialog.onAgreeClick(ConfirmDialog.this, view);
            }
        });
        // The icon resource id is boxed to an Integer so that Glide treats it as a resource model
        // rather than a path.
        Glide.with(this.context).load(Integer.valueOf(this.iconRes)).into((ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_title)).setText(this.title);
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still open. The listener is not
     * null-checked, so it has to be supplied.
     */
    public static final void onAgreeClick(ConfirmDialog confirmDialog, View view) {
        confirmDialog.onConfirmListener.onConfirm();
        confirmDialog.dismiss();
    }

    @Override
    public final void setWindow() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = 17;
        // The width is 81% of the screen width in pixels, truncated. On a 1080 px screen, 1080 ×
        // 0.81 = 874.8, which gives 874.
        attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.81d);
        getWindow().setWindowAnimations(getAnimationsRes());
        // The changed gravity and width take effect only once the attributes object is written
        // back here.
        getWindow().setAttributes(attributes);
    }
}
