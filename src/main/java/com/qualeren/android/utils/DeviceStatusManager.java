/*
 * Clears locally stored login data and fetches the device's binding status from the server,
 * passing the status on to a caller-supplied listener. The last response is kept in the status
 * field of the single enum instance.
 */
package com.qualeren.android.utils;

import com.qualeren.android.application.MyApplication;
import com.qualeren.android.model.bean.DeviceStatus;
import com.qualeren.android.network.APIRequest;
import com.zalnonia.mobileplatform.dao.shared.MPDiskStorageDao;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

public enum DeviceStatusManager {
    /**
     * 单例模式
     */
    INSTANCE;


    private DeviceStatus status;

    public interface deviceStatucCallBack {

        void deviceStatus(DeviceStatus.DevicesStatus status);
    }

    /**
     * 清除本地设备数据
     */
    public void clearDeviceData() {

        MPShard.clear();
        // Removes only the "USER_ENCRYPTION_MSG" entry from disk storage, beside whatever
        // MPShard.clear wipes.
        new MPDiskStorageDao(MyApplication.getContext()).remove("USER_ENCRYPTION_MSG");
    }

    /**
     * 获取设备状态
     */
    public void getDeviceStatus(deviceStatucCallBack callBack) {

        APIRequest.deviceBindStatus(new PlatformCallback<DeviceStatus>() {

            // On a failed request the listener is never called, so callers cannot tell a failure
            // from a pending request.
            @Override
            public void onError(int errCode, String errMsg) {


            }

            @Override
            public void onSuccess(DeviceStatus data) {

                status = data;
                // Only the nested status is passed on; the full response stays in the status
                // field.
                callBack.deviceStatus(data.getDeviceStates());


            }
        });


    }
}
