/*
 * Toast-like tip dialog showing an optional icon or spinner, a short message, and optionally
 * closing itself after a delay. The Builder collects icon type, text, a custom layout and timing,
 * and create inflates a fixed frame and fills its contentWrap container. Auto-dismiss settings
 * reach the dialog only when enabled. onCreate builds the dismiss Runnable and stretches the
 * window to full width, show posts that Runnable with the stored delay, and dismiss removes any
 * pending post so an early manual dismiss leaves no timer behind.
 */
package com.zalnonia.madd.mcui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.zalnonia.madd.mcui.R;
import com.zalnonia.madd.mcuicommon.util.MCUIDisplayHelper;
import com.zalnonia.madd.mcuicommon.widget.MCLoadingView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MCUITipDialog extends Dialog {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so the
     * dialog must be built on a looper thread, normally the main one.
     */
    private final Handler mHandler = new Handler();
    /**
     * Both stay at false and 0 unless the Builder enables auto dismiss, so by default show
     * schedules nothing.
     */
    private boolean mAutoDissmiss = false;
    private int mDismissTime = 0;
    private TipDialogDismissHandler mDismissHandler;

    public MCUITipDialog(Context context) {
        this(context, R.style.MCUI_TipDialog);
    }

    public MCUITipDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Touching outside never closes the dialog; the back key is still governed by the
        // Builder's cancelable flag.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Widening the window attributes to MATCH_PARENT lets the layout span the screen width; a
     * dialog without a window is left untouched.
     */
    private void initDialogWidth() {
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
    }

    private void setAutoDissmiss(boolean autoDissmiss) {
        this.mAutoDissmiss = autoDissmiss;
    }

    /**
     * Removing the callback after dismissal cancels a timer that has not fired yet; when the timer
     * itself calls dismiss, the removal finds nothing pending.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mHandler.removeCallbacks(mDismissHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in the constructor; onCreate runs during the first show, before
        // show checks this field.
        mDismissHandler = new TipDialogDismissHandler();

        this.initDialogWidth();
    }

    public void setDismissTime(int dismissTime) {
        this.mDismissTime = dismissTime;
    }

    /**
     * super.show() must come first because it triggers onCreate on the first call, which creates
     * mDismissHandler. With the Builder default of 1500, the dialog closes about 1.5 seconds after
     * appearing, and every show posts a new timer.
     */
    @Override
    public void show() {
        super.show();
        if (mAutoDissmiss && mDismissHandler != null) {
            mHandler.postDelayed(mDismissHandler, mDismissTime);
        }
    }

    /**
     * An inner, non-static class so run can call the enclosing dialog's dismiss.
     */
    public class TipDialogDismissHandler implements Runnable {
        @Override
        public void run() {
            dismiss();
        }
    }

    public static class Builder {

        /**
         * Icon types: NOTHING is the default and adds no icon view.
         */
        public static final int TIP_ICON_TYPE_NOTHING = 0;
        public static final int TIP_ICON_TYPE_LOADING = 1;
        public static final int TIP_ICON_TYPE_SUCCESS = 2;
        public static final int TIP_ICON_TYPE_FAIL = 3;
        public static final int TIP_ICON_TYPE_INFO = 4;

        /**
         * setIconType is lint-checked against these four values.
         */
        @IntDef({TIP_ICON_TYPE_LOADING, TIP_ICON_TYPE_SUCCESS, TIP_ICON_TYPE_FAIL, TIP_ICON_TYPE_INFO})
        @Retention(RetentionPolicy.SOURCE)
        public @interface IconType {

        }

        @IconType
        private int mCurrentIconType = TIP_ICON_TYPE_NOTHING;

        private CharSequence mTipWord;
        private Context mContext;
        private boolean mCancelable = true;
        private boolean mAutoDismiss = false;
        /**
         * Delay in milliseconds, used only after setAutoDismiss(true).
         */
        private int mDismissTime = 1500;
        /**
         * A value of -1 means no custom layout; any other id replaces both the icon and the tip
         * word.
         */
        private int mContentLayoutId = -1;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setIconType(@IconType int iconType) {
            mCurrentIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.mTipWord = tipWord;
            return this;
        }

        public Builder setCancelable(boolean flag) {
            this.mCancelable = flag;
            return this;
        }

        public Builder setAutoDismiss(boolean flag) {
            this.mAutoDismiss = flag;
            return this;
        }

        public Builder setDismissTime(int dismissTime) {
            this.mDismissTime = dismissTime;
            return this;
        }

        public Builder setContent(@LayoutRes int layoutResId) {
            mContentLayoutId = layoutResId;
            return this;
        }

        /**
         * Passes the builder's cancelable flag to the private overload, which takes it explicitly.
         */
        public MCUITipDialog create() {
            return create(mCancelable);
        }

        private MCUITipDialog create(boolean isCancelable) {
            MCUITipDialog tipDialog = new MCUITipDialog(mContext);
            tipDialog.setCancelable(isCancelable);
            tipDialog.setContentView(R.layout.mcui_tip_dialog_layout);

            // contentWrap comes from the fixed frame layout; views are added in order, icon first
            // and then text.
            ViewGroup contentWrap = (ViewGroup) tipDialog.findViewById(R.id.contentWrap);
            // A custom layout is inflated straight into contentWrap, and the icon type and tip
            // word are ignored.
            if (mContentLayoutId != -1) {
                LayoutInflater.from(mContext).inflate(mContentLayoutId, contentWrap, true);
            } else {
                // The loading type gets a white spinner 32dp in size.
                if (mCurrentIconType == TIP_ICON_TYPE_LOADING) {
                    MCLoadingView loadingView = new MCLoadingView(mContext);
                    loadingView.setColor(Color.WHITE);
                    loadingView.setSize(MCUIDisplayHelper.dp2px(mContext, 32));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    loadingView.setLayoutParams(layoutParams);
                    contentWrap.addView(loadingView);
                } else if (mCurrentIconType == TIP_ICON_TYPE_SUCCESS || mCurrentIconType == TIP_ICON_TYPE_FAIL || mCurrentIconType == TIP_ICON_TYPE_INFO) {
                    ImageView imageView = new ImageView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(layoutParams);
                    if (mCurrentIconType == TIP_ICON_TYPE_SUCCESS) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mcui_icon_notify_done));
                    } else if (mCurrentIconType == TIP_ICON_TYPE_FAIL) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mcui_icon_notify_error));
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mcui_icon_notify_info));
                    }
                    contentWrap.addView(imageView);
                }
                // Text is added only when it is non-empty. It gets a 12dp top margin when an icon
                // type is set, at most two lines ellipsized at the end, and white 14sp text.
                if (mTipWord != null && mTipWord.length() > 0) {
                    TextView textView = new TextView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (mCurrentIconType != TIP_ICON_TYPE_NOTHING) {
                        layoutParams.topMargin = MCUIDisplayHelper.dp2px(mContext, 12);
                    }
                    textView.setLayoutParams(layoutParams);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setGravity(Gravity.CENTER);
                    textView.setMaxLines(2);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.mcui_config_color_white));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setText(mTipWord);
                    contentWrap.addView(textView);
                }
            }

            // Copied only when enabled; otherwise the dialog keeps its own defaults of false and 0
            // and never closes itself.
            if (mAutoDismiss) {
                tipDialog.setAutoDissmiss(mAutoDismiss);
                tipDialog.setDismissTime(mDismissTime);
            }

            return tipDialog;
        }

    }

}
