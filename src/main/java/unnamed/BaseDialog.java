/*
 * Base class for dialogs that inflate a subclass layout and size their window through overridable
 * hooks. onCreate fixes the order: inflate, drop the title, set the content, apply window gravity,
 * width and animation, run the findView and setOnClick hooks, register a WindowRefreshCallback,
 * and call initView last. When the context is a BaseCommonActivity, that callback reapplies
 * setWindow on configuration changes, so the width follows the new screen size.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.evledex.asrsdk.R;

import ixbevio.BaseCommonActivity;

public abstract class BaseDialog extends Dialog {
    public Context context;

    public BaseDialog(@NonNull Context context) {
        // Uses the dialogOptions style when no theme is given.
        super(context, R.style.dialogOptions);
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    public abstract int getLayoutResID();

    public abstract void initView();

    public void findView(View view) {
    }

    public void setOnClick(View view) {
    }

    public int gravity() {
        return Gravity.CENTER;
    }

    public int getAnimationsRes() {
        return R.style.dialog_bottom_anim;
    }

    /**
     * Three quarters of the screen width in pixels; for example, a 1080 px wide display gives 1080
     * / 4.0 * 3 = 810.
     */
    public int width() {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        return (int) (width / 4.0f * 3);
    }

    public final void registerCallback(ConfigChangeListener callback) {
        // A context that is not a BaseCommonActivity fails the cast; the exception is printed and
        // the callback is not registered.
        try {
            ConfigChangeDispatcher.register((BaseCommonActivity) context, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View layout = LayoutInflater.from(context).inflate(getLayoutResID(), null, false);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setWindow();
        findView(layout);
        setOnClick(layout);
        if (context instanceof BaseCommonActivity) {
            ConfigChangeDispatcher.register((BaseCommonActivity) context, new WindowRefreshCallback(this));
        }
        initView();
    }

    public void setWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity();
        lp.width = width();
        window.setWindowAnimations(getAnimationsRes());
        window.setAttributes(lp);
    }
}
