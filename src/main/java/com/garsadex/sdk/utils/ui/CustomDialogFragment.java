/*
 * The Builder collects texts, listeners and the cancelable flag. build copies everything except
 * the listeners into the fragment arguments, so a fragment recreated by the system can rebuild its
 * Builder in restoreBuilder. createView fills the layout, hides an empty title and unused buttons,
 * and picks button backgrounds by how many buttons remain. The listeners live only on the original
 * Builder instance.
 */
package com.garsadex.sdk.utils.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garsadex.sangforsdk.R;

/**
 * CustomDialog's layout (title, message, negative and positive button) in a DialogFragment; built
 * by Builder. A button without text is hidden; a click calls its listener and closes the dialog.
 */
public class CustomDialogFragment extends BaseDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_TEXT = "positiveText";
    private static final String ARG_NEGATIVE_TEXT = "negativeText";
    private static final String ARG_CANCELABLE = "cancelable";

    /**
     * Set by build. It is null in a fragment recreated by the system, and createView then refills
     * it from the arguments.
     */
    private Builder builder;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        if (builder == null) {
            // The listeners are not in the arguments, so after recreation the buttons only close
            // the dialog.
            builder = restoreBuilder(context);
        }
        View layout = inflater.inflate(R.layout.custom_dialog_layout, container, false);
        // The content gets a white background with radius 35 of its own, separate from the window
        // background BaseDialogFragment sets.
        layout.setBackground(new RoundedCornerDrawable(0xFFFFFFFF, 35));
        TextView title = layout.findViewById(R.id.dialog_title);
        // A null or empty title hides the view, so it takes no space.
        title.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        title.setText(builder.title);
        ((TextView) layout.findViewById(R.id.dialog_message)).setText(builder.message);
        Button positive = layout.findViewById(R.id.dialog_btn_positive);
        Button negative = layout.findViewById(R.id.dialog_btn_negative);
        // The buttons are bound first, so the visibility checks below reflect which texts were
        // given.
        bindButton(positive, builder.positiveText, builder.positiveListener, DialogInterface.BUTTON_POSITIVE);
        bindButton(negative, builder.negativeText, builder.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        // With both buttons shown, each gets its own RoundedStateDrawable. With one or none, the
        // divider is hidden and a single drawable with both last radius arguments set goes to the
        // visible button, or to the hidden negative button when neither has text.
        if (positive.getVisibility() == View.VISIBLE && negative.getVisibility() == View.VISIBLE) {
            positive.setBackground(new RoundedStateDrawable(0xFEFEFE, 0, 0, 35, 0));
            negative.setBackground(new RoundedStateDrawable(0xFEFEFE, 0, 0, 0, 35));
        } else {
            layout.findViewById(R.id.line_between_btn1_btn2).setVisibility(View.GONE);
            (positive.getVisibility() == View.VISIBLE ? positive : negative).setBackground(new RoundedStateDrawable(0xFEFEFE, 0, 0, 35, 35));
        }
        return layout;
    }

    private Builder restoreBuilder(Context context) {
        Builder restored = new Builder(context);
        Bundle args = getArguments();
        if (args != null) {
            restored.title = args.getString(ARG_TITLE);
            restored.message = args.getString(ARG_MESSAGE);
            restored.positiveText = args.getCharSequence(ARG_POSITIVE_TEXT);
            restored.negativeText = args.getCharSequence(ARG_NEGATIVE_TEXT);
            // Defaults to true when the key is missing, the same as the Builder's default.
            restored.cancelable = args.getBoolean(ARG_CANCELABLE, true);
        }
        // The cancel settings are applied again because BaseDialogFragment keeps them in plain
        // fields that are not restored after recreation.
        setCanceledBack(restored.cancelable);
        setCanceledOnTouchOutside(restored.cancelable);
        return restored;
    }

    private void bindButton(Button button, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        // TextUtils.isEmpty treats null and "" alike, so a button that was never set stays hidden.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getDialog() is passed as the DialogInterface, and which tells the listener
                    // which button was pressed.
                    listener.onClick(getDialog(), which);
                }
                // Dismissal follows every click, after the listener returns, even when no listener
                // was set.
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * false: neither the back key nor a touch outside closes the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            // The string resource is resolved immediately through the Builder's context. An
            // unknown id throws Resources.NotFoundException.
            positiveText = context.getText(text);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            negativeText = context.getText(text);
            negativeListener = listener;
            return this;
        }

        public CustomDialogFragment build() {
            CustomDialogFragment fragment = new CustomDialogFragment();
            // Only this instance carries the listeners; the Bundle below holds the rest.
            fragment.builder = this;
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putString(ARG_MESSAGE, message);
            args.putCharSequence(ARG_POSITIVE_TEXT, positiveText);
            args.putCharSequence(ARG_NEGATIVE_TEXT, negativeText);
            args.putBoolean(ARG_CANCELABLE, cancelable);
            fragment.setArguments(args);
            // The cancel settings are applied here and again in restoreBuilder, which runs only
            // when builder is null.
            fragment.setCanceledBack(cancelable);
            fragment.setCanceledOnTouchOutside(cancelable);
            // 80% of the screen width in pixels at build time. For example, 1080 px gives 864, and
            // the cast drops any fraction.
            fragment.setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
            return fragment;
        }
    }
}
