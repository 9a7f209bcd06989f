/*
 * Builds its layout in code: a centred vertical column with the spinner above the text. Callers
 * reach the text only through its view id, because no field keeps it. Both the back key and taps
 * outside are disabled.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evledex.asrsdk.R;

/**
 * Spinner with a message (view id tvTitle) that cannot be cancelled by the user.
 */
public final class LoadingDialog2 extends Dialog {
    public LoadingDialog2(Context context) {
        super(context, R.style.dialogOptions);
        // Used on all four sides of the column. The text gets half of it above itself, by integer
        // division, so 45 px becomes 22.
        int padding = DisplayUtil.dpToPxRounded(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView title = new TextView(context);
        title.setId(R.id.tvTitle);
        title.setPadding(0, padding / 2, 0, 0);
        layout.addView(title);
        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
