/*
 * Shows and drives the security settings. initWidget wires the gesture controls and a device list
 * whose adapter shares the devices field. initData asks the presenter for the devices, and
 * onResume syncs the gesture switch with the stored flags. Gesture changes happen in
 * SafeUseActivity, chosen by its "path" extra. Unbinding goes through a confirm dialog to the
 * presenter, whose answer refills the list.
 */
package com.qualeren.android.ui.safe;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualeren.android.adapter.DevicesAdapter;
import com.qualeren.android.common.base.BasePresent;
import com.qualeren.android.common.base.BasePresentActivity;
import com.qualeren.android.model.bean.DevicesBean;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.databinding.ActivitySafeControlBinding;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import java.util.ArrayList;

/**
 * Security settings: the gesture lock (switch it on or off, change it) and the devices bound to
 * the user, where tapping another device unbinds it.
 */
public class SafeControlActivity extends BasePresentActivity<SafeControlActivity.DevicesPresent, ActivitySafeControlBinding> {

    /**
     * The adapter shares this list by reference, and showDevices refills it in place, so it must
     * never be swapped for another list.
     */
    private final ArrayList<DevicesBean.DeviceListBean> devices = new ArrayList<>();
    private DevicesAdapter adapter;

    @Override
    public DevicesPresent initPresenter() {
        return new DevicesPresent(this);
    }

    @Override
    public ActivitySafeControlBinding initViewBind() {
        return ActivitySafeControlBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initWidget() {
        ActivitySafeControlBinding views = getmViewBind();
        views.contactsBack.setOnClickListener(v -> finish());
        views.gesturesCreate.setOnClickListener(v -> switchGesture());
        views.gesturesSwitch.setOnClickListener(v -> switchGesture());
        views.gesturesOdify.setOnClickListener(v -> openGesture(SafeUseActivity.PATTERN_TYPE_PWD_CHANGE));
        adapter = new DevicesAdapter(devices);
        // The adapter reports the tapped row's position, and confirmUnbind uses it to index this
        // list.
        adapter.setOnIndexClickListener(this::confirmUnbind);
        views.rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        views.rvDeviceList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getmPresent().loadDevices();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread every time the screen comes to the front, so a change made on a gesture screen
        // shows on return. The change entry shows only while the lock is on.
        boolean on = isGestureOn();
        getmViewBind().gesturesSwitch.setChecked(on);
        getmViewBind().gesturesOdify.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    private boolean isGestureOn() {
        return MPShard.isOpenGesture() && MPShard.getPatternState();
    }

    /** On: verify the gesture and switch it off; off: draw a new one. */
    private void switchGesture() {
        // A tap on the switch has already flipped it; this puts it back to the stored state, so it
        // changes only when onResume later finds the stored flags changed.
        getmViewBind().gesturesSwitch.setChecked(isGestureOn());
        openGesture(isGestureOn() ? SafeUseActivity.PATTERN_TYPE_PWD_CLOSE : SafeUseActivity.PATTERN_TYPE_CREATE);
    }

    private void openGesture(int path) {
        startActivity(new Intent(this, SafeUseActivity.class).putExtra("path", path));
    }

    private void confirmUnbind(int position) {
        // The device is read when the dialog opens, so the id sent on confirm is that row's even
        // if the list is refilled in the meantime.
        DevicesBean.DeviceListBean device = devices.get(position);
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否解除绑定设备 " + device.getDeviceName())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> getmPresent().unbind(device.getDeviceId()))
                .show();
    }

    void showDevices(DevicesBean bean) {
        // Replaces the whole list; a null bean or a null device list leaves it empty rather than
        // keeping the old rows.
        devices.clear();
        if (bean != null && bean.getDeviceList() != null) {
            devices.addAll(bean.getDeviceList());
        }
        adapter.notifyDataSetChanged();
    }

    /** Asks the server for the bound devices and unbinds one; each answer is the list as it now is. */
    public static class DevicesPresent extends BasePresent<SafeControlActivity> {
        private final SafeControlActivity view;
        /**
         * One callback serves both requests, since load and unbind both answer with the device
         * list. Each answer is moved to the main thread before views are touched or a toast is
         * shown.
         */
        private final PlatformCallback<DevicesBean> callback = new PlatformCallback<DevicesBean>() {
            @Override
            public void onSuccess(DevicesBean bean) {
                view.runOnUiThread(() -> view.showDevices(bean));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the shown list stays as it was.
                view.runOnUiThread(() -> ToastUtils.show(errorMsg, view));
            }
        };

        DevicesPresent(SafeControlActivity view) {
            this.view = view;
        }

        void loadDevices() {
            APIRequest.getBindDevices(callback);
        }

        void unbind(String deviceId) {
            APIRequest.delBindDevices(deviceId, callback);
        }
    }
}
