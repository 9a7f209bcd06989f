/*
 * A text view that is clickable over its whole area. On each tap its listener receives the current
 * text, a null url and true.
 */
package com.qualeren.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a link: tapping it tells the listener the text tapped.
 */
public class UrAgreementTextView extends AppCompatTextView {

    public interface OnAgreementClickListener {
        void onAgreementClick(String text, String url, boolean isNetworkArea);
    }

    public UrAgreementTextView(Context context) {
        super(context);
    }

    public UrAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAgreementClickListener(OnAgreementClickListener listener) {
        // The text is read at tap time, so later changes are reported. Calling this again replaces
        // the earlier click listener.
        setOnClickListener(v -> listener.onAgreementClick(getText().toString(), null, true));
    }
}
