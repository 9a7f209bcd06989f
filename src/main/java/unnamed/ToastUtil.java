/*
 * Shows short messages through the context from AppContext: resource text, a single reused text
 * toast placed by gravity, and a custom-layout toast for quick voice prompts.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.evledex.asrsdk.R;

public final class ToastUtil {

    /**
     * Shared by showToast, which only creates it on first use, so each later call changes the text
     * and position of the same Toast.
     */
    public static Toast toast;

    /**
     * Each call creates a fresh short toast.
     */
    public static void showResText(@StringRes int resId) {
        Context context = AppContext.getContext();
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showBottomToast(String str) {
        showToast(str, Gravity.BOTTOM);

    }

    public static void showToast(String str, int type) {
        if (toast == null) {
            toast = Toast.makeText(AppContext.getContext().getApplicationContext(), null, Toast.LENGTH_SHORT);
        }
        toast.setText(str);

        // Bottom toasts are lifted 200 pixels from the edge; any other gravity gets no offset.
        if (type == Gravity.BOTTOM) {
            toast.setGravity(type, 0, 200);
        } else {
            toast.setGravity(type, 0, 0);
        }

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 快捷语音功能的Toast
     * @param content 提示内容
     */
    public static void showQuickVoiceToast(String content){
        if (toast == null) {
            toast = Toast.makeText(AppContext.getContext(), null, Toast.LENGTH_SHORT);
        }
        // The custom view comes from layout_toast_quick_voice, and tv_desc carries the message.
        Context context = AppContext.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View toastView = layoutInflater.inflate(R.layout.layout_toast_quick_voice,null);
        TextView descTV = toastView.findViewById(R.id.tv_desc);
        descTV.setText(content);

        // A fresh long-duration Toast shows the custom view; the shared static toast is not used
        // for display.
        Toast toast = new Toast(AppContext.getContext().getApplicationContext());
        // Example: on a 2000-pixel-high screen the toast sits 1200 pixels below the top.
        toast.setGravity(Gravity.TOP, 0, (int)(DisplayUtil.getScreenHeight() * 0.6));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }
}
