/*
 * Menu action that saves the record's audio file through the export presenter, under the title
 * shown on screen, then closes the menu popup.
 */
package com.evledex.asrsdk.ui;

import android.view.View;
import android.widget.PopupWindow;

import unnamed.AudioUtil;

public final class ExportAudioClickListener implements View.OnClickListener {
    public final AstResultActivity2 activity;
    public final PopupWindow popup;

    public ExportAudioClickListener(AstResultActivity2 activity, PopupWindow window) {
        this.activity = activity;
        this.popup = window;
    }

    @Override
    public final void onClick(View view) {
        // The exported audio is named after the current title text, so a rename is reflected.
        AudioUtil.saveAudio(AstResultActivity2.getExportPresenter(activity), activity.record.getVoiceFilePath(),
                AstResultActivity2.getTitleView(activity).getText().toString());
        // Dismissed after saveAudio returns, whatever its outcome.
        popup.dismiss();
    }
}
