/*
 * Checks the permission for this process's own pid and uid; the result is true only when it is
 * PERMISSION_GRANTED.
 */
package com.cmic.tyrz_android_common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {

    public static boolean checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
