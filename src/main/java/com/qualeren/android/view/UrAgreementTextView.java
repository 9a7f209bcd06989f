package com.qualeren.android.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with links written as HTML anchors (&lt;a href="url"&gt;text&lt;/a&gt;). A tap on a link
 * reports its text and url, and whether it points to the network (http or https); a text without
 * links reports a tap anywhere as one network link.
 */
public class UrAgreementTextView extends AppCompatTextView {

    public interface AgreementClickListener {
        void onClick(String text, String url, boolean isNetworkArea);
    }

    private AgreementClickListener listener;

    public UrAgreementTextView(Context context) {
        this(context, null);
    }

    public UrAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Spanned html = Html.fromHtml(getText().toString(), Html.FROM_HTML_MODE_LEGACY);
        URLSpan[] links = html.getSpans(0, html.length(), URLSpan.class);
        if (links.length == 0) {
            setOnClickListener(v -> report(getText().toString(), "", true));
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        for (URLSpan link : links) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            String label = text.subSequence(start, end).toString();
            String url = link.getURL();
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    report(label, url, url.startsWith("http://") || url.startsWith("https://"));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void report(String text, String url, boolean isNetworkArea) {
        if (listener != null) {
            listener.onClick(text, url, isNetworkArea);
        }
    }

    public void setAgreementClickListener(AgreementClickListener listener) {
        this.listener = listener;
    }
}
