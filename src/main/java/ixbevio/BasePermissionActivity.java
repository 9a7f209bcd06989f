/*
 * Base activity whose onCreate runs a fixed setup sequence. It stores the application, sets the
 * orientation and registers with EventBus2. If AppUtils.isReady() holds, it then runs
 * setContentView, findView, setOnClick, the loading dialog, initView2, parseParams and initData in
 * that order; otherwise it shows a toast and finishes. If parseParams throws, the activity
 * finishes before initData. onDestroy unregisters from the bus, permission results go to
 * EasyPermissions, and onResume reports the orientation to the floating view helper.
 */
package ixbevio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evledex.asrsdk.utils.ast.FloatingViewHelp;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.DeviceUtils;
import unnamed.EventBus2;
import unnamed.LoadingDialog;
import unnamed.PermissionRequester;
import unnamed.ToastUtil;

/**
 * Activity基类
 */
@SuppressWarnings({"unused", "SameParameterValue"})
public abstract class BasePermissionActivity extends AppCompatActivity{



    // Shared permission groups; commonPermissions combines the location, phone-state and storage
    // entries.
    public static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static final String[] commonPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] phonePermissions = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] callPermissions = {Manifest.permission.CALL_PHONE};
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Null until onCreate passes the ready check, and stays null if it fails.
    public LoadingDialog loadingHelper = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so it is available for the rest of startup.
        AppContext.application = this.getApplication();
        super.onCreate(savedInstanceState);
        // 平板允许随传感器旋转，其余固定竖屏
        this.setRequestedOrientation(DeviceUtils.isTablet(this) ? 4 : 1);
        // Registration also happens on the early-finish path; onDestroy still runs after finish
        // and unregisters.
        EventBus2.register(this);
        if (AppUtils.isReady()) {
            // BaseCommonActivity overrides this overload to wrap the layout in its title shell.
            this.setContentView(this.getLayoutId());
            // findView and setOnClick receive null; implementations look views up through the
            // window.
            this.findView((View)null);
            this.setOnClick((View)null);
            this.loadingHelper = new LoadingDialog(this);
            this.initView2();

            // A failure here shows a toast, finishes the activity and returns, so initData never
            // runs with bad parameters.
            try {
                this.parseParams();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showBottomToast("参数错误");
                this.finish();
                return;
            }

            this.initData();

        } else {
            ToastUtil.showBottomToast("请先授权再进入你说我记");
            this.finish();
        }
    }

    public abstract int getLayoutId();

    public void parseParams() {
    }

    public void findView(View view) {
    }

    public void setOnClick(View view) {
    }

    public void initView2() {
    }

    public abstract void initData();



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // Same rule as the fragment version, keyed by the hash of the activity's class name. It opens
    // this package's app-details settings page.
    public final void goToSettingsIfDenied(Activity activity, @NonNull  List<String> permissions) {
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, permissions)) {
            boolean isShare = PermissionRequester.hasAsked(activity.getClass().getName().hashCode());
            if (!isShare)
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", this.getPackageName(), null)), 107);
            PermissionRequester.markAsked(activity.getClass().getName().hashCode());
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Passes the current configuration's orientation constant to the floating view helper.
        FloatingViewHelp.get().onResume(this.getResources().getConfiguration().orientation);
    }


}
