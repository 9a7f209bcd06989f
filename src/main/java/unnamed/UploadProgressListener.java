/*
 * Shows upload progress from ProgressManager on the dispatch dialog's circle and title. It is
 * registered by submitDispatch for the rewritten upload URL.
 */
package unnamed;

import android.annotation.SuppressLint;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.body.ProgressInfo;

public final class UploadProgressListener implements ProgressListener {
    public final DispatchDialog dialog;

    public UploadProgressListener(DispatchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(long id, Exception e) {
        new StringBuilder("ProgressManager:").append(e.toString());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgress(ProgressInfo progressInfo) {
        new StringBuilder("getPercent:").append(progressInfo.getPercent());
        // Updates only while the dialog is dispatching. A report of 100 is shown as 99, so the
        // finished state comes from showDispatchSuccess.
        if (dialog.dispatchState == DispatchDialog.STATE_DISPATCHING) {
            if (progressInfo.getPercent() == 100) {
                dialog.progressView.setProgress(99.0F);
                dialog.statusTitleView.setText("99%");
            } else {
                dialog.progressView.setProgress(progressInfo.getPercent());
                dialog.statusTitleView.setText(progressInfo.getPercent() + "%");
            }
        }
    }
}
