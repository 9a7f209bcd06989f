/*
 * Callbacks the device binding presenters use to return a code result or end binding and go to the
 * main screen.
 */
package com.qualeren.android.ui.devicebind;

import com.google.gson.JsonObject;
import com.qualeren.android.impl.IView;

public interface IDeviceBindView extends IView {
    void getVerCodeResult(JsonObject result);
    void toHome(JsonObject result);
}
