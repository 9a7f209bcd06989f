/*
 * Reads device, locale, SIM and network facts from Android system services and turns them into
 * small codes for reports such as RzLogSender's. Most methods catch failures or check permissions
 * and return a neutral value (0, -1, "0" or "") instead of throwing. getAID keeps state: it stores
 * a generated id in the "commonspname" store so the same id comes back on later calls.
 */
package com.cmic.tyrz_android_common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class RzTelephonyUtils {

    private static final String TAG = "TelephonyUtils";

    private static String generateAID() {
        String aid = "%" + UmcUtils.generateNonce32();
        RzLogUtils.d("TelephonyUtils", "generate aid = " + aid);
        // Stored under "AID" so the next getAID call reads it back instead of making a new one.
        SPUtils.getInstance("commonspname").put("AID", aid, true);
        return aid;
    }

    public static String getAID() {
        String aid = SPUtils.getInstance("commonspname").getString("AID", "");
        RzLogUtils.d("TelephonyUtils", "aid = " + aid);
        // An empty stored value counts as absent, so an id is made and saved on first use.
        return TextUtils.isEmpty(aid) ? generateAID() : aid;
    }

    public static String getBuildVersion() {
        // Example: a RELEASE of "10" gives "android10".
        return "android" + Build.VERSION.RELEASE;
    }

    public static String getCountryCode() {
        try {
            return Locale.getDefault().getCountry();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission"})
    public static int getDataNetworkType(Context context) {

        if (PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return -1;
            }
            // Up to API 28 the method is called by reflection with -1 as its int argument; if that
            // fails, the code falls through to the final -1.
            if (Build.VERSION.SDK_INT <= 28) {
                try {
                    Method method = telephonyManager.getClass().getMethod("getDataNetworkType", int.class);
                    Object result = method.invoke(telephonyManager, -1);
                    return ((Integer) result).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return telephonyManager.getDataNetworkType();
            }
        }
        // Also the result when READ_PHONE_STATE is not granted.
        return -1;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLanguageCode() {

        try {
            return Locale.getDefault().getLanguage();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getNetWorkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return 0;
            }
            int networkType = networkInfo.getType();
            if (networkType == 1) { //wifi
                if (PermissionUtils.checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE)
                        && isSIMAvailable(context) && isMobileEnabled(connectivityManager)) {
                    // 3 means Wi-Fi is active and mobile data is also usable: the permission is
                    // granted, a SIM is present and mobile data is switched on. Wi-Fi without all
                    // three gives 2.
                    return 3;
                }
                return 2;
            } else if (networkType == 0) { //蜂窝网络
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Network types other than Wi-Fi and cellular, and any exception, end here with 0.
        return 0;
    }


    public static String getNetworkClass(Context context) {
        // Example: a type code of 13 returns "3". The -1 from a missing permission or a failed
        // call matches no case and returns "0".
        switch (getDataNetworkType(context)) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return "1";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return "2";
            case 13:
            case 18:
            case 19:
                return "3";
            case 20:
                return "4";
            default:
                return "0";
        }
    }

    public static String getSimOperator(Context context) {

        TelephonyManager ts = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Airplane mode is checked before the SIM, so it gives "0" even when a listed operator is
        // present.
        if (Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            //飞行模式
            return "0";
        }
        if (ts != null) {
            String imsi = ts.getSimOperator();
            // The listed operator codes map to "1", "2" or "3"; any other code gives "0".
            if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {
                return "1";
            } else if ("46001".equals(imsi)) {
                return "2";
            } else if ("46003".equals(imsi)) {
                return "3";
            } else {
                return "0";
            }
        }
        return "0";

    }

    public static boolean isMobileEnabled(ConnectivityManager connectivityManager) {

        try {
            // The method is looked up and made accessible by reflection; any failure, such as the
            // method not existing on a device, gives false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSIMAvailable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager counts as available, and any SIM state other than absent,
        // including unknown ones, returns true.
        return telephonyManager == null || TelephonyManager.SIM_STATE_ABSENT != telephonyManager.getSimState();
    }

    public static boolean isUseableSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives the same result as isSIMAvailable for the same context.
        return telephonyManager == null || TelephonyManager.SIM_STATE_ABSENT != telephonyManager.getSimState();
    }


}
