/*
 * Handles the dispatch menu item on AstResultActivity2. It checks that the audio file and sections
 * exist, then asks the presenter for the record's dispatch detail. Depending on the reply, it
 * opens the dispatch window in the mode the detail calls for or reports the failure.
 */
package com.evledex.asrsdk.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.evledex.asrsdk.bean.ast.DispatchDetailBean;

import java.io.File;

import unnamed.SpeechResultPresenter;
import unnamed.ToastUtil;

public final class DispatchClickListener implements View.OnClickListener {
    public final AstResultActivity2 activity;
    public final PopupWindow popup;

    public DispatchClickListener(AstResultActivity2 activity, PopupWindow window) {
        this.activity = activity;
        this.popup = window;
    }

    /**
     * An existing edit list opens the dispatch dialog in mode 4 with that detail; otherwise it
     * opens in mode 0.
     */
    private void onDetailLoaded(PopupWindow window, DispatchDetailBean bean) {
        // A null detail, a null edit list and an empty edit list all take the mode 0 path.
        if (bean != null && bean.getEdit() != null && !bean.getEdit().isEmpty()) {
            AstResultActivity2.showDispatchWindow(activity, window, 4);
            AstResultActivity2.getDispatchDialog(activity).showDispatchDetail(bean);
        } else {
            AstResultActivity2.showDispatchWindow(activity, window, 0);
        }
        // This method and onDetailFailed both close the loading indicator, so every fetch outcome
        // ends it.
        activity.dismissLoadingIfAttached();
    }

    private void onDetailFailed(String message) {
        activity.dismissLoadingIfAttached();
        // String.valueOf turns a null message into "null" in the toast text.
        ToastUtil.showBottomToast("分派状态查询失败：".concat(String.valueOf(message)));
    }

    @Override
    public final void onClick(View view) {
        // Dispatch needs the local audio file and at least one section, because both are handed to
        // DispatchDialog.
        if (!new File(activity.record.getVoiceFilePath()).isFile()) {
            ToastUtil.showBottomToast("音频文件不存在，不可进行任务分派");
            return;
        }
        // Checked only after the file exists. Either failure shows a toast and returns before any
        // fetch starts.
        if (AstResultActivity2.getSearchHelper(activity).getSections().isEmpty()) {
            ToastUtil.showBottomToast("内容为空无法分派任务");
            return;
        }
        ((SpeechResultPresenter) AstResultActivity2.getDispatchPresenter(activity)).fetchDispatchDetail(
                activity.record.getId(), "1", true,
                bean -> onDetailLoaded(popup, bean), message -> onDetailFailed(message));
    }
}
