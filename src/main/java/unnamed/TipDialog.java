/*
 * Shows a tip dialog with a title, content, and confirm and cancel buttons, sized to 80% of the
 * screen width and resized again on configuration changes. The setters return the dialog so calls
 * can be chained. Each button runs its optional callback and then dismisses the dialog. The
 * constructor ties the dialog to a BaseCommonActivity through ConfigChangeDispatcher.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evledex.asrsdk.R;

import ixbevio.BaseCommonActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TipDialog extends Dialog {
    public Function0<Unit> confirmCallback;
    public Function0<Unit> cancelCallback;

    public TipDialog(Context context) {
        super(context, R.style.dialogOptions);
        TipDialog tipDialog;
        // Must come before every findViewById call below, because those views exist only once the
        // layout is set.
        setContentView(R.layout.dialog_scale_audio_picker_tip);
        updateLayoutWidth();
        tipDialog = this;
        ((TextView)this.findViewById(R.id.tvCancel)).setOnClickListener(view -> onCancelClicked(tipDialog, view));
        ((TextView)this.findViewById(R.id.tvConfirm)).setOnClickListener(view -> onConfirmClicked(tipDialog, view));
        // The context is cast to BaseCommonActivity, so any other Context throws
        // ClassCastException here; the listener reapplies the width after each configuration
        // change.
        ConfigChangeDispatcher.register((BaseCommonActivity)context, new ConfigChangeListener() {
            @Override
            public final void onConfigChanged() {
                TipDialog.refreshLayout(TipDialog.this);
            }
        });
    }

    public static final void refreshLayout(TipDialog tipDialog) {
        tipDialog.updateLayoutWidth();
    }

    public final TipDialog hideCancelButton() {
        ((TextView)findViewById(R.id.tvCancel)).setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);
        return this;
    }

    public final TipDialog setTipTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        TextView t = (TextView)findViewById(R.id.tvTitle);
        t.setText(title);
        return this;
    }

    public final TipDialog setConfirmCallback(Function0<Unit> function) {
        Intrinsics.checkNotNullParameter(function, "function");
        // Runs on confirm before the dialog is dismissed; without a callback, confirm only
        // dismisses.
        confirmCallback = function;
        return this;
    }

    public final TipDialog setContent(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        TextView t = (TextView)findViewById(R.id.tvContent);
        t.setText(content);
        return this;
    }

    public static final void onConfirmClicked(TipDialog this$0, View it) {
        Function0<Unit> function = this$0.confirmCallback;
        if (function != null) {
            // The callback runs before dismiss, so the dialog is still showing while it runs.
            function.invoke();
            this$0.dismiss();
        } else {
            this$0.dismiss();
        }
    }

    public static final void onCancelClicked(TipDialog this$0, View it) {
        // Null unless the public field is assigned, in which case cancel only dismisses.
        Function0<Unit> function = this$0.cancelCallback;
        if (function != null) {
            function.invoke();
            this$0.dismiss();
        } else {
            this$0.dismiss();
        }
    }

    public final void updateLayoutWidth() {
        int windowWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout $this$setLayoutParams$iv = (LinearLayout) findViewById(R.id.viewRoot);
        // A display 1080 pixels wide gives (int)(1080 * 0.8) = 864; any fraction is truncated.
        int width = (int)((double)windowWidth * 0.8);
        // -2 is WRAP_CONTENT, so the height follows the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, -2);
        $this$setLayoutParams$iv.setLayoutParams(layoutParams);
    }
}
