/*
 * Builds its only view in code: a padded, centred TextView with white text on a translucent black
 * fill, inside a full-width popup. A tap on the text dismisses it, and because the popup is
 * outside-touchable, so does a tap outside.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;

/**
 * Small bubble with the full name of the current record; a tap anywhere closes it.
 */
public final class NamePopupWindow extends PopupWindow {
    private final TextView nameView;

    public NamePopupWindow(Activity activity, String name) {
        super(activity);
        nameView = new TextView(activity);
        int padding = DisplayUtil.dpToPxRounded(12);
        nameView.setPadding(padding, padding, padding, padding);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        // ARGB with alpha 0xCC, so content behind the bubble shows through slightly.
        nameView.setBackgroundColor(0xCC000000);
        nameView.setOnClickListener(v -> dismiss());
        setContentView(nameView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a transparent one, is what lets PopupWindow dismiss on
        // outside touches on older platform releases.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setName(name);
    }

    /**
     * Can be called while the popup is showing to change the text in place.
     */
    public void setName(String name) {
        nameView.setText(name);
    }
}
