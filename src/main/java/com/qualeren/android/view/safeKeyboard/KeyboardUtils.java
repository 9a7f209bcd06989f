/*
 * Keeps one shared in-app keyboard. showKeyBoard stops the system soft keyboard for a field,
 * builds a MyKeyboard inside the parent view on first use, shows it for that field, and resets its
 * input buffer when the field changes. hideKeyBoard hides the keyboard and drops both it and the
 * bound field, so the next show starts from scratch.
 */
package com.qualeren.android.view.safeKeyboard;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

public class KeyboardUtils {
    /**
     * The holder class is initialized on first access, so the instance is created lazily without
     * any locking.
     */
    public static KeyboardUtils getInstance() {
        return KeyboardUtils.SingletoneHelper.instance;
    }


    /**
     * Dropping keyboard makes the next showKeyBoard build a new MyKeyboard, whose constructor
     * shuffles the keys again.
     */
    public void hideKeyBoard() {
        if (keyboard != null) {
            keyboard.hideKeyboard();
            keyboard = null;
            boundEditText = null;
        }

    }

    public void hideSystemSofeKeyboard(EditText edittext) {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        String methodName = null;
        // From API 11 the field keeps its input type and is told, through reflection, not to open
        // the soft keyboard on focus; older versions fall back to TYPE_NULL.
        if (currentVersion >= 11) {
            methodName = "setShowSoftInputOnFocus";
            Class<EditText> cls = EditText.class;
            try {
                Method setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(edittext, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            edittext.setInputType(InputType.TYPE_NULL);
        }
        // Reflection errors are only printed, so this hide of any soft input that is already open
        // still runs.
        InputMethodManager imm = (InputMethodManager) edittext
                .getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    public void reset() {
        if (keyboard != null) {
            keyboard.reset();
        }
    }

    public void showKeyBoard(View parentView, EditText editText) {
        hideSystemSofeKeyboard(editText);
        boolean fresh = keyboard == null;
        if (fresh) {
            keyboard = new MyKeyboard(parentView.getContext(), parentView);
        }
        // Shown again even after its own cancel key hid it, and bound to the given EditText.
        keyboard.showKeyboard(editText);
        // reset() creates the input buffer, which must exist before the first key is typed; it
        // starts anew for a new keyboard or another field, and is kept for the same field.
        if (fresh || boundEditText != editText) {
            keyboard.reset();
        }
        boundEditText = editText;
    }

    /**
     * The field whose text the current buffer was copied from; showKeyBoard calls reset when it is
     * given a different field.
     */
    private EditText boundEditText;

    private KeyboardUtils() {
    }

    public MyKeyboard keyboard;

    public static class SingletoneHelper {
        private static KeyboardUtils instance = new KeyboardUtils();

        private SingletoneHelper() {
        }
    }

}
