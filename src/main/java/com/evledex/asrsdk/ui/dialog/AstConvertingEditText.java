/*
 * Plain AppCompatEditText subclass with only the two-argument constructor, which is the one used
 * when inflating from a layout.
 */
package com.evledex.asrsdk.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text box of the dictation edit dialog.
 */
public class AstConvertingEditText extends AppCompatEditText {
    public AstConvertingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
