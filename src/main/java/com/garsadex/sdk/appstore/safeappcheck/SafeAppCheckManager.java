/*
 * Builds the update prompt for a managed app and reports the user's choice through
 * AppUpdateDialogCallBack. createUpdateDialog looks the package up in the AppStore app list to
 * decide whether the update is forced. A forced update gets no cancel button, so the negative
 * callback can fire only for optional updates. The manager keeps no state of its own.
 */
package com.garsadex.sdk.appstore.safeappcheck;

import android.content.Context;
import android.content.DialogInterface;

import com.garsadex.sangforsdk.R;
import com.garsadex.sdk.appstore.AppStore;
import com.garsadex.sdk.appstore.AppStoreUtils;
import com.garsadex.sdk.utils.ui.CustomDialogFragment;

/**
 * security application check manager.
 */

public class SafeAppCheckManager{
    private static final String TAG = "SafeAppCheckManager";
    public static final String UPDATE_SAFE_APP_PACKAGE = "SAPP.UPDATE_PACKAGE";
    public static final String UPDATE_SAFE_APP_TASK_ID = "SAPP.TASK_ID";

    public static final String ACTION_SAFE_APP_UPDATE_CANCEL = "com.garsadex.action.SAPP_UPDATE_CANCEL";

    public interface AppUpdateDialogCallBack {
        void onPositiveCallBack();
        void onNegativeCallBack();
    }

    /**
     * 获取单例对象
     *
     * @return SafeAppCheckManager实例
     */
    public static final SafeAppCheckManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 延迟初始化
     */
    public static final class SingletonHolder {
        /**
         * The JVM initializes the holder only when getInstance first touches it, so the single
         * instance is created lazily without explicit locking.
         */
        private static final SafeAppCheckManager INSTANCE = new SafeAppCheckManager();

        private SingletonHolder() {}
    }

    private boolean isForceUpdate(String pkg) {
        // Takes the package's entry from the AppStore list and lets AppStoreUtils.isAppForeUpdate
        // judge its appInfo.
        return AppStoreUtils.isAppForeUpdate(AppStore.getInstance().getAppList().getItemByPkg(pkg).appInfo);
    }


    public CustomDialogFragment createUpdateDialog(Context context, String pkg, final AppUpdateDialogCallBack callBack) {
        CustomDialogFragment.Builder cds = new CustomDialogFragment.Builder(context);
        cds.setTitle(context.getResources().getString(R.string.tip))
                .setMessage(context.getResources().getString(R.string.need_update_app))
                .setCancelable(false).setPositiveButton(R.string.update_app_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onPositiveCallBack();
                    }
                });
        boolean forceUpdate = isForceUpdate(pkg);
        // For a forced update only the positive button exists.
        if(!forceUpdate){
            cds.setNegativeButton(R.string.update_app_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.onNegativeCallBack();
                }
            });
        }
        return cds.build();
    }
}
