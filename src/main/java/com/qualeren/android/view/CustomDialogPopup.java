/*
 * A centred XPopup whose body shows a fixed title, the given content and two buttons labelled from
 * string resources. showCancel does two things: it reveals the cancel button, and it decides
 * whether confirm also dismisses the popup. Both buttons call the delegate without a null check,
 * so a delegate must always be supplied.
 */
package com.qualeren.android.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.zalnonia.mobileplatform.R;

/**
 * The update dialog: the release notes, "update" and, unless the update is forced, "later".
 * "Later" closes it; "update" closes it too unless the update is forced.
 */
public class CustomDialogPopup extends CenterPopupView {

    public interface CustomPopupDelegate {
        void confirm();

        void cancel();
    }

    private final boolean showCancel;
    private final String content;
    private final CustomPopupDelegate delegate;

    public CustomDialogPopup(Context context, boolean showCancel, String content, CustomPopupDelegate delegate) {
        super(context);
        this.showCancel = showCancel;
        this.content = content;
        this.delegate = delegate;
    }

    @Override
    protected int getImplLayoutId() {
        // XPopup inflates this layout into its centre container, and every id looked up in
        // onCreate must exist in it.
        return R.layout.dialog_customize;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.title)).setText(R.string.need_update_app);
        ((TextView) findViewById(R.id.tv_upgrade_content)).setText(content);
        TextView cancel = findViewById(R.id.cancel);
        TextView submit = findViewById(R.id.submit);
        cancel.setText(R.string.update_app_cancel);
        submit.setText(R.string.update_app_ok);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            dismiss();
            delegate.cancel();
        });
        submit.setOnClickListener(v -> {
            // When cancel is hidden, confirm leaves the popup showing, so it stays in front after
            // the delegate is called.
            if (showCancel) {
                dismiss();
            }
            delegate.confirm();
        });
    }
}
