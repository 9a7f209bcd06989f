/*
 * Singleton that starts an installed native app for an AppEntity, either through its URL scheme or
 * as an explicit component that receives the current user id encrypted by a shared ISafe. Any
 * failure to encrypt or start shows a toast naming the app.
 */
package com.qualeren.android.utils.launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qualeren.android.common.safe.ISafe;
import com.qualeren.android.common.safe.impl.NXSafeImpl;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.dao.shared.UserInfoDao;

public enum LaunchNative {
    INSTANCE;
    /**
     * One NXSafeImpl is created with the singleton and shared by every launch.
     */
    private ISafe mSafe = new NXSafeImpl();

    public void launch(Context context, AppEntity appEntity) {
        UserInfoDao userInfoDao = new UserInfoDao(context);
        String userId = MPShard.getUserId();
        String packageName = appEntity.getNativeAppPackageName();
        String className = appEntity.getNativeAppClassName();
        //包名和类名都为空时通过 URL Scheme 启动，否则以组件的方式启动
        if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(className)) {
            // A failure here shows a toast, as for the component path.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appEntity.getUrlScheme())));
            } catch (Exception e) {
                ToastUtils.showToast("打开" + appEntity.getName() + "失败!");
                e.printStackTrace();
            }
        } else {
            try {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(packageName, className);
                intent.setComponent(comp);
                // NEW_TASK lets the launch start from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If encryption throws, the catch below shows the toast and the app is not
                // started.
                intent.putExtra("userid",mSafe.encrypt(userId));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast("打开" + appEntity.getName() + "失败!");
                e.printStackTrace();
            }
        }
    }
}
