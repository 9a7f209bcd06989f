/*
 * Wraps a ProgressDialog that can be shown at once or after a 200 ms delay, so a dismiss within
 * the delay means the dialog never appears. canShow links showDelayed, the posted runnable and
 * dismiss. showDelayed clears it and schedules a show, dismiss sets it back, and the runnable
 * shows the dialog only while it is still cleared.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evledex.asrsdk.R;

public final class LoadingDialog {
    /**
     * This is false only while a delayed show is pending; true means nothing is scheduled or the
     * pending show was cancelled.
     */
    public boolean canShow;
    public Context context;
    public ProgressDialog dialog;

    public LoadingDialog(Context context) {
        this.dialog = null;
        this.context = null;
        this.canShow = true;
        this.context = context;
        ProgressDialog progressDialog = new ProgressDialog(context);
        this.dialog = progressDialog;
        progressDialog.setCanceledOnTouchOutside(false);
        ProgressDialog progressDialog2 = this.dialog;
        progressDialog2.setMessage(context.getString(R.string.loading));
    }

    /* Runs after the delay; shows the dialog only if it was not dismissed in the meantime. */
    private void showIfPending(String message) {
        if (!this.canShow) {
            showWithMessage(message);
        }
        // The flag is reset so that the next showDelayed can schedule again.
        this.canShow = true;
    }

    public final void show() {
        ProgressDialog progressDialog = this.dialog;
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                ProgressDialog progressDialog2 = this.dialog;
                // show() always sets this hard-coded message, replacing the R.string.loading text
                // set in the constructor.
                progressDialog2.setMessage("正在加载中...");
                ProgressDialog progressDialog3 = this.dialog;
                progressDialog3.show();
            }
        }
    }

    public final void showWithMessage(String message) {
        ProgressDialog progressDialog = this.dialog;
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                // A null or empty message keeps whatever message the dialog last had.
                if (!TextUtils.isEmpty(message)) {
                    ProgressDialog progressDialog2 = this.dialog;
                    progressDialog2.setMessage(message);
                }
                ProgressDialog progressDialog3 = this.dialog;
                progressDialog3.show();
            }
        }
    }

    public final void dismiss() {
        // The flag is set before dismissing, so a pending delayed show is cancelled even when the
        // dialog is not yet visible.
        this.canShow = true;
        try {
            ProgressDialog progressDialog = this.dialog;
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    ProgressDialog progressDialog2 = this.dialog;
                    progressDialog2.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showDelayed() {
        final String string = this.context.getString(R.string.loading);
        // A second call while a show is pending does nothing, so only one runnable is ever queued.
        if (this.canShow) {
            this.canShow = false;
            // new Handler() binds to the calling thread's Looper, so showDelayed has to be called
            // on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    LoadingDialog.this.showIfPending(string);
                }
            }, 200);
        }
    }
}
