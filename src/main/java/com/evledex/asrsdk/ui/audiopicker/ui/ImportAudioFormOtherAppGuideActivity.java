/*
 * Static guide screen that only sets its layout and the title "从其他应用导入", with no data loading or
 * click handling.
 */
package com.evledex.asrsdk.ui.audiopicker.ui;

import com.evledex.asrsdk.R;

import ixbevio.BaseCommonActivity;

/**
 * Tells how to bring an audio file from another app: open it there and share it to this app.
 */
public class ImportAudioFormOtherAppGuideActivity extends BaseCommonActivity {
    @Override
    public int getLayoutId() {
        return R.layout.asrsdk_ui_activity_import_other_app_guide;
    }

    @Override
    public void initData() {
        setTitle("从其他应用导入");
    }
}
