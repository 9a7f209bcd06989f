/*
 * Uses a Toast as a floating window driven by ViewEventListener callbacks. onMoved records a size.
 * onViewAttached sets the view and, through reflection on the toast's internal mTN object, fetches
 * its show and hide methods and rewrites its window layout params. onRelease then shows the window
 * and onCompleted hides it. Each reflective step only prints its exception, so later fields can
 * stay null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class CustomToast extends ViewEventListener {
    public Toast toast;
    public Object toastTn;
    public Method showMethod;
    public Method hideMethod;
    public int width;
    public int height;
    public CustomToast(Context context) {
        toast = new Toast(context);
    }
    @Override
    public final void onRelease() {
        try {
            showMethod.invoke(toastTn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final void onMoved(int x, int y) {
        // These values reach the window only when onViewAttached next copies them into the layout
        // params, so onMoved must come first.
        width = x;
        height = y;
    }
    @Override
    public final void onRangeChanged(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }
    @Override
    public final void onRangeInserted(int x, int y) {
        // A toast window keeps the place set by onRangeChanged; it is not moved while shown.
    }
    @Override
    public final void onViewAttached(View view) {
        toast.setView(view);

        try {
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            toastTn = tnField.get(toast);

            Class<?> tnClass = toastTn.getClass();
            showMethod = tnClass.getMethod("show");
            hideMethod = tnClass.getMethod("hide");

            Field paramsField = tnClass.getDeclaredField("mParams");
            paramsField.setAccessible(true);
            WindowManager.LayoutParams paramsProxy = (WindowManager.LayoutParams) paramsField.get(toastTn);
            // These flags let touches outside the window pass to windows behind it and keep it
            // from taking focus. Zero window animations makes it appear and vanish without a
            // transition.
            paramsProxy.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            paramsProxy.width = width;
            paramsProxy.height = height;
            paramsProxy.windowAnimations = 0;

            Field viewField = tnClass.getDeclaredField("mNextView");
            viewField.setAccessible(true);
            viewField.set(toastTn, toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final void onCompleted() {
        try {
            hideMethod.invoke(toastTn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
