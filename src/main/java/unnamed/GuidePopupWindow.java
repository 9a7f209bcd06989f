/*
 * Full-screen, focusable popup that inflates the guide layout, exposes its mask layout to
 * subclasses, and leaves view setup to setupViews. Plain dismiss calls do nothing, so only
 * dismissWindow closes it, and showAsDropDown is redirected to a bottom placement.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.widget.MaskLinearLayout;

public abstract class GuidePopupWindow extends PopupWindow {
    public Context context;
    public View contentView;
    public MaskLinearLayout maskLayout;

    // Intentionally empty; dismissWindow() closes the popup.
    @Override
    public void dismiss() {
    }

    public GuidePopupWindow(Context context) {
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.window_guide, null, false);
        this.contentView = inflate;
        // -1 is the MATCH_PARENT size, so the popup covers the whole window in both directions.
        setWidth(-1);
        setHeight(-1);
        setFocusable(true);
        setContentView(this.contentView);
        //noinspection deprecation
        setBackgroundDrawable(new BitmapDrawable());
        this.maskLayout = (MaskLinearLayout) this.contentView.findViewById(R.id.mask_layout);
        // Runs inside the constructor, so subclass field initializers have not run yet when
        // setupViews executes and must not be relied on there.
        setupViews();
    }

    public abstract void setupViews();

    public final void dismissWindow() {
        // Calls the PopupWindow implementation directly, bypassing the empty dismiss override.
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 80 is Gravity.BOTTOM
        super.showAtLocation(anchor, 80, 0, 0);
    }
}
