/*
 * A KeyboardView subclass with no added behaviour; it only passes the XML attributes to the
 * platform constructor so layouts can inflate it.
 */
package com.qualeren.android.view.safeKeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The login screen's in-app keyboard view (keyboard_view, keyboard_view_2).
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
