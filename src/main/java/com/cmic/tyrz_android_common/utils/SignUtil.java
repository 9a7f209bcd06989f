/*
 * Returns the first signing certificate of the calling app as bytes, or null when asked for any
 * other package or when the lookup fails.
 */
package com.cmic.tyrz_android_common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignUtil {

    @SuppressLint("PackageManagerGetSignatures")
    public static byte[] getSign(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        if (!context.getPackageName().equalsIgnoreCase(packageName)) {
            return null;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Example: for an app named com.example.app, asking for COM.EXAMPLE.APP passes the
        // case-insensitive check above but fails this exact match, so null is returned.
        if (packageInfo.packageName.equals(packageName)) {
            return packageInfo.signatures[0].toByteArray();
        } else {
            return null;
        }
    }
}
