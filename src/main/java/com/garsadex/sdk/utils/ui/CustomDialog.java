/*
 * Builds and shows a modal alert dialog with an optional title, a message or custom content view,
 * and up to two buttons. Builder collects the text, listeners and styling. create() inflates the
 * layout, hides empty parts, rounds button corners to suit which buttons are visible, sizes the
 * window and returns a CustomDialog linked back to its Builder. show() asks DialogManager whether
 * the dialog may appear now and only then calls showIDialog(), which adds the dismiss listener
 * before the platform show. Weight and Activity both come from the Builder, so instances must come
 * from create().
 */
package com.garsadex.sdk.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsadex.sangforsdk.R;
import com.garsadex.sandbox.common.SandboxDialogHelper;
import com.garsadex.sdk.utils.SFLogN;
import com.garsadex.sdk.utils.dialog.DialogManager;
import com.garsadex.sdk.utils.dialog.DialogWeight;
import com.garsadex.sdk.utils.dialog.IDialog;
import com.garsadex.vpn.util.CryptoHelper;

public class CustomDialog extends Dialog implements IDialog {
    /**
     * Set only by create() through setBuilder; a dialog made with the public constructor keeps
     * null here, and getWeight() or show() would then throw a NullPointerException.
     */
    private Builder builder;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public DialogWeight getWeight() {
        return Builder.getWeight(builder);
    }

    @Override
    public void show() {
        // The Builder's context is cast to Activity, so a dialog built from a non-Activity context
        // throws ClassCastException here; when checkShowEnable returns false, nothing in this
        // method displays the dialog.
        if (DialogManager.getInstance().checkShowEnable((Activity) Builder.getContext(builder), this)) {
            SFLogN.info("CustomDialog", "CustomerManager show Immediately");
            showIDialog();
        }
    }

    @Override
    public void showIDialog() {
        // Attached just before the platform show, so every display through showIDialog gets this
        // listener, replacing any dismiss listener set earlier.
        setOnDismissListener(new CustomDialogDismissListener(this));
        super.show();
    }
    private void setBuilder(Builder builder) {
        this.builder = SandboxDialogHelper.checkNotNull(builder);
    }
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private View customView;

        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Color resource IDs: -1 means unset and keeps the button's layout color; any other value
         * is resolved through getResources().getColor.
         */
        private int positiveColor = -1;
        private int negativeColor = -1;
        private boolean scrollable = false;
        private int maxLines;
        /**
         * textSize is in sp and gravity is a Gravity value; each is applied only when greater than
         * 0, so -1 leaves the layout's own setting.
         */
        private int textSize = -1;
        private int gravity = -1;
        /**
         * Boxed so that null leaves the dialog's own cancelable default untouched.
         */
        private Boolean cancelable;
        private DialogWeight weight = DialogWeight.MEDIA;
        public Builder(Context context) {

            this.context = context;
        }

        public static DialogWeight getWeight(Builder builder) {
            return builder.weight;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static DialogInterface.OnClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static DialogInterface.OnClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        /**
         * context.getText returns a CharSequence, so the cast requires a plain-string resource;
         * styled text comes back as a non-String type and throws ClassCastException.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }


        /**
         * The button is shown only when this text is non-empty, and its click handler is wired
         * only when the listener is non-null.
         */
        public Builder setPositiveButton(int positiveText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context
                    .getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context
                    .getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme

            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            dialog.setBuilder(this);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.custom_dialog_layout, null);
            layout.setBackground(new RoundedCornerDrawable(0xFFFFFFFF, 35));
            dialog.addContentView(layout, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // set the dialog title
            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            // set the positive button
            Button positiveButton = (Button) layout.findViewById(R.id.dialog_btn_positive);
            if (TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                if (positiveColor != -1) {
                    positiveButton.setTextColor(context.getResources().getColor(positiveColor));
                }
                // set the listener to the button
                if (positiveListener != null) {
                    // Wired only when a listener exists; otherwise the visible button gets no
                    // click handler here.
                    positiveButton
                            .setOnClickListener(new PositiveButtonClickListener(this, dialog));
                }
            }
            // set the negative button
            Button negativeButton = (Button) layout.findViewById(R.id.dialog_btn_negative);
            if (TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                if (negativeColor != -1) {
                    negativeButton.setTextColor(context.getResources().getColor(negativeColor));
                }
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton
                            .setOnClickListener(new NegativeButtonClickListener(this, dialog));
                }
            }
            // Visibility decides the corner shapes: with both buttons, positive rounds only
            // bottom-right (radius 35) and negative only bottom-left; with one button, the divider
            // line is hidden and that button rounds both bottom corners; with none, no button
            // background changes.
            boolean positiveButtonVisibility = positiveButton.getVisibility() == View.VISIBLE;
            boolean negativeButtonVisibility = negativeButton.getVisibility() == View.VISIBLE;
            if (positiveButtonVisibility && negativeButtonVisibility) {

                positiveButton.setBackground(new RoundedStateDrawable(0xFEFEFE, 0, 0, 35, 0));
                negativeButton.setBackground(new RoundedStateDrawable(0xFEFEFE, 0, 0, 0, 35));
            } else {
                layout.findViewById(R.id.line_between_btn1_btn2).setVisibility(View.GONE);
                if (positiveButtonVisibility) {
                    positiveButton.setBackground(new RoundedStateDrawable(0xFEFEFE, 0, 0, 35, 35));
                } else if (negativeButtonVisibility) {
                    negativeButton.setBackground(new RoundedStateDrawable(0xFEFEFE, 0, 0, 35, 35));
                }
            }
            // set the content message
            if (!TextUtils.isEmpty(message)) {
                // A non-empty message takes precedence over customView; the custom view replaces
                // the children of dialog_content only when the message is empty.
                TextView textView = (TextView) layout.findViewById(R.id.dialog_message);
                textView.setText(message);
                if (textSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                if (gravity > 0) {
                    textView.setGravity(gravity);
                }
                // Scrolling needs both the movement method and a maxLines cap so longer text
                // scrolls inside the view; scrollbar fading is turned off so the bar stays
                // visible.
                if (scrollable) {
                    textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    textView.setMaxLines(maxLines);
                    textView.setScrollbarFadingEnabled(false);
                }
            } else if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.dialog_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.dialog_content)).addView(customView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // create the dialog
            if (cancelable != null) {
                dialog.setCancelable(cancelable);
            }
            applyWindowParams(dialog);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Makes the window background transparent so only the layout's own background shows,
         * centers the window, and sets its width to a share of the display width: 50% when
         * CryptoHelper.isLandscape() is true, else 80%, so a 1080-pixel-wide portrait display
         * gives 864 pixels.
         */
        private void applyWindowParams(Dialog dialog) {
            Window window = dialog.getWindow();
            if (window == null) {
                // Without a window nothing is sized, and the dialog keeps its theme defaults.
                return;
            }
            window.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // If no WindowManager is returned, dm keeps a widthPixels of 0, so the computed width
            // is 0.
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            final boolean isLandscape = CryptoHelper.isLandscape();
            lp.width = (int) (dm.widthPixels * (isLandscape ? 0.5f : 0.8f));
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }
}
