/*
 * Shows a centered hint dialog with an optional title and body, confirm and cancel buttons, and an
 * optional close icon. The chained setters store each value and also push it to the matching view
 * once findView has bound it. initView copies every stored value into the views, so settings made
 * before the views exist still take effect; it reads the views findView binds, so findView must
 * run first. Every close path calls dismiss, which does nothing while cancelable is false.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;

public final class HintDialog extends BaseDialog implements View.OnClickListener {
    /**
     * A color resource id, resolved through ContextCompat whenever it is applied to the close
     * button.
     */
    public int cancelColorRes = R.color.color_gray_99;
    public boolean cancelable = true;
    public Context context2;
    // -10086 keeps the window's own height
    public int customHeight = -10086;
    public LinearLayout rootLayout;
    /**
     * 17 is the value of Gravity.CENTER; it is applied to rootLayout in initView.
     */
    public int gravity = 17;
    public TextView titleView;
    /**
     * The two visibility fields hold View visibility constants; 0 is View.VISIBLE.
     */
    public int closeVisibility = 0;
    public TextView nextButton;
    public TextView closeButton;
    public int nextVisibility = 0;
    public View lineView;
    public boolean contentSelectable = false;
    /**
     * Default labels for the close and next buttons, replaceable through setCancelText and
     * setConfirmText.
     */
    public String cancelText = "\u53d6\u6d88";
    public String confirmText = "\u786e\u5b9a";
    public TextView contentView;
    public String title;
    public String content;
    /**
     * Consulted before the next button dismisses the dialog; null means it always dismisses.
     */
    public DismissInterceptor dismissInterceptor;
    public boolean showCloseIcon = false;

    public HintDialog(@NonNull Context context) {
        super(context);
        this.context2 = context;
    }


    /**
     * The default always allows dismissal; override shouldDismiss to keep the dialog open after a
     * confirm click.
     */
    public static class DismissInterceptor {
        public boolean shouldDismiss() {
            return true;
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public final void dismiss() {
        if (this.cancelable) {
            super.dismiss();
        }
    }

    @Override
    public final void findView(View view) {
        super.findView(view);
        this.rootLayout = (LinearLayout) findViewById(R.id.view_root_asr);
        this.titleView = (TextView) findViewById(R.id.tv_title_asr);
        this.nextButton = (TextView) findViewById(R.id.bt_next_asr);
        this.closeButton = (TextView) findViewById(R.id.bt_close_asr);
        this.lineView = findViewById(R.id.view_line_asr);
        this.contentView = (TextView) findViewById(R.id.tv_content_asr);
    }

    @Override
    public final int getAnimationsRes() {
        return R.style.dialog_scale_anim;
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.dialog_hint;
    }

    @Override
    public final void initView() {
        this.nextButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.nextButton.setText(this.confirmText);
        this.closeButton.setText(this.cancelText);
        this.titleView.setText(this.title);
        this.contentView.setText(this.content);
        // A null or empty title or content hides its view instead of leaving a blank row.
        this.titleView.setVisibility(TextUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);
        this.contentView.setVisibility(TextUtils.isEmpty(this.content) ? View.GONE : View.VISIBLE);
        this.rootLayout.setGravity(this.gravity);
        this.closeButton.setVisibility(this.closeVisibility);
        this.closeButton.setTextColor(ContextCompat.getColor(this.context2, this.cancelColorRes));
        this.nextButton.setVisibility(this.nextVisibility);
        // The divider shows only when both buttons are VISIBLE; hiding either one removes it.
        this.lineView.setVisibility((this.closeVisibility == 0 && this.nextVisibility == 0) ? View.VISIBLE : View.GONE);
        this.contentView.setTextIsSelectable(this.contentSelectable);
        // The close icon is shown and wired to dismiss only when showCloseIcon is set.
        if (this.showCloseIcon && this.rootLayout != null) {
            View closeIcon = this.rootLayout.findViewById(R.id.iv_close);
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(view -> HintDialog.this.onCloseClick(view));
        }
    }

    /**
     * Makes both buttons visible; the change reaches the views only when initView runs.
     */
    public final HintDialog showButtons() { this.nextVisibility = 0;this.closeVisibility = 0; return this; }

    public final HintDialog setCancelColor(int colorResId) {
        this.cancelColorRes = colorResId;

        // closeButton is still null before findView runs; initView applies the stored color later.
        if (this.closeButton != null) {
            this.closeButton.setTextColor(ContextCompat.getColor(this.context2, colorResId));
        }

        return this;
    }

    public final HintDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;

        if (this.closeButton != null) {
            this.closeButton.setText(cancelText);
        }

        return this;
    }

    public final HintDialog setContent(String title, String content) {
        this.title = title;
        this.content = content;

        if (this.titleView != null) {
            this.titleView.setText(title);
            this.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }

        if (this.contentView != null) {
            this.contentView.setText(content);
            this.contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }

        return this;
    }

    @Override
    public final void onClick(View view) {
        int clickedId = view.getId();
        if (clickedId == R.id.bt_next_asr) {
            // With no interceptor, the dialog dismisses at once; otherwise shouldDismiss decides.
            // Either way dismiss still respects cancelable.
            boolean shouldDismiss = this.dismissInterceptor == null || this.dismissInterceptor.shouldDismiss();
            if (shouldDismiss) {
                dismiss();
            }
        } else if (clickedId == R.id.bt_close_asr) {
            dismiss();
        }
    }

    public final HintDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;

        if (this.nextButton != null) {
            this.nextButton.setText(confirmText);
        }

        return this;
    }

    @Override
    public final void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        Resources resources = getContext().getResources();
        // Width is two thirds of the screen width, dividing first: 1080 px gives 1080 / 3 * 2 =
        // 720.
        attributes.width = resources.getDisplayMetrics().widthPixels / 3 * 2;
        if (this.customHeight != -10086) {
            attributes.height = this.customHeight;
        }

        window.setWindowAnimations(getAnimationsRes());
        // Gravity, width and height are written back together in one setAttributes call, after the
        // animation style is set.
        window.setAttributes(attributes);
    }
}
