/*
 * Handles the back key according to how the app was opened. After a launch from another app it
 * tries to return to that app's activity; otherwise it sends the user to the home screen.
 */
package com.qualeren.android.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.qualeren.android.application.MyApplication;

public class BackUtils {
    /**
     * Returns true only when it started an activity; a non-back key or an unreachable target
     * returns false.
     */
    public static boolean back(Context context, int keyCode, String packageName, String className) {
        boolean result = false;
        if (MyApplication.isOpen) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Starts the target only if its package is installed and the activity is exported.
                // Any lookup or start failure is swallowed and leaves the result false.
                if (checkPackInfo(context, packageName)) {
                    Intent intent = new Intent();
                    ComponentName cm = new ComponentName(packageName, className);
                    try {
                        ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(cm, 0);
                        if (activityInfo.exported) {
                            intent.setComponent(cm);
                            context.startActivity(intent);
                            result = true;
                        }
                    } catch (Exception exception) {

                    }
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回桌面
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(home);
            result = true;
        }
        return result;
    }

    /**
     * True when the package manager knows the package; NameNotFoundException is printed and mapped
     * to false.
     */
    public static boolean checkPackInfo(Context context, String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
