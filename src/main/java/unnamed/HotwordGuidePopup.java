/*
 * Full-screen, focusable hotword guide overlay that dims the host activity while it is shown.
 * Calling showAsDropDown centers the popup over the window instead of anchoring it below the view.
 * Because the popup's own dismiss does nothing, hideGuide must run to close it and restore the
 * window's opacity. Both buttons store false under the should_show_hotword_guide preference, and
 * only the confirm button notifies the listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evledex.asrsdk.R;

public final class HotwordGuidePopup extends PopupWindow {
    public Activity activity;
    public View contentView;
    public GuideListener listener;

    public HotwordGuidePopup(Activity activity, GuideListener listener) {
        this.listener = listener;
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_ast_hotword_guide, null, false);
        activity.getResources().getDisplayMetrics();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        // Confirm button: the listener runs before the popup hides, and false is then written to
        // the guide preference.
        contentView.findViewById(R.id.iv4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HotwordGuidePopup.this.listener != null) {
                    HotwordGuidePopup.this.listener.onConfirm();
                }
                hideGuide();
                PrefsUtils.put("should_show_hotword_guide", Boolean.FALSE);
            }
        });
        contentView.findViewById(R.id.iv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide();
                PrefsUtils.put("should_show_hotword_guide", Boolean.FALSE);
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Dims the whole activity window to 0.2 alpha; only hideGuide sets it back to 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.2f;
        activity.getWindow().setAttributes(lp);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    // Ignored; the popup closes only through its own buttons
    @Override
    public void dismiss() {
    }

    /**
     * Restores full opacity, then calls the superclass dismiss directly, because the overridden
     * dismiss is empty.
     */
    public final void hideGuide() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
        super.dismiss();
    }

    public interface GuideListener {
        /**
         * Called when the confirm button of the guide is tapped
         */
        void onConfirm();
    }
}
