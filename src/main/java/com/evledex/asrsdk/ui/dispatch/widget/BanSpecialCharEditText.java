/*
 * An AppCompatEditText that installs SpecialCharFilter at construction. setFilters replaces the
 * filter array, so right after construction that filter is the only one.
 */
package com.evledex.asrsdk.ui.dispatch.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.SpecialCharFilter;

/**
 * Edit text that takes no punctuation or symbols.
 */
public class BanSpecialCharEditText extends AppCompatEditText {
    public BanSpecialCharEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new SpecialCharFilter()});
    }
}
