/*
 * Shows a storage summary of the form cache size slash total internal storage, and lets the user
 * clear the cache or close the screen. ButterKnife.bind in onCreate injects the views and wires
 * the back and clear click handlers, so both handlers depend on that bind having run.
 */
package com.qualeren.android.ui.disk;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.utils.DataCleanUtils;
import com.qualeren.android.utils.DeviceUtils;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.R;

public class DiskStorageActivity extends SuperActivity {
    @BindView(R.id.tv_disk_size)
    public TextView tvDiskSize;
    @BindView(R.id.disk_info)
    public RelativeLayout diskInfo;
    @BindView(R.id.disk_clear)
    public RelativeLayout diskClear;
    @BindView(R.id.contacts_back)
    public LinearLayout contactsBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_storage);
        // Must come after setContentView, because binding looks the views up in the layout that
        // was just inflated.
        ButterKnife.bind(this);
        String totalRomMemorySize = DeviceUtils.formatFileSize(DeviceUtils.getTotalInternalMemorySize(), false);
        tvDiskSize.setText(DataCleanUtils.getCacheSize(this) + "/" + totalRomMemorySize);
    }

    //点击返回键，关闭当前页面
    @OnClick(R.id.contacts_back)
    public void back() {
        this.finish();
    }

    //点击清理，进行清理操作
    @OnClick(R.id.disk_clear)
    @Override
    public void clear() {
        DataCleanUtils.deleteCache(this);
        ToastUtils.show("缓存清理成功", this);
        String totalRomMemorySize = DeviceUtils.formatFileSize(DeviceUtils.getTotalInternalMemorySize(), false);
        // The cache size is not read again after deletion; the label shows a fixed zero reading
        // beside a freshly formatted total.
        tvDiskSize.setText("0.0M/" + totalRomMemorySize);
    }
}
