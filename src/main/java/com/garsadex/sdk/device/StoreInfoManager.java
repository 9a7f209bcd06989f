/*
 * Answers device and storage queries for the SDK, mostly through the context held by GarsadexCore
 * and platform values such as Build fields, the Bluetooth adapter name and package info.
 * Identifier methods use fallback chains. getHardId asks DeviceIdCacheManager for the IMEI, then
 * the Wi-Fi MAC, then falls back to getMobileId, which turns a value derived from the cached UUID
 * key into a hex MD5. Storage methods return paths inside the app's private files area and, for a
 * sub-application, the host package named in manifest meta-data.
 */
package com.garsadex.sdk.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.garsadex.sdk.Internal.GarsadexCore;
import com.garsadex.sdk.device.mac.MacAddressHelper;
import com.garsadex.sdk.utils.SFLogN;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Singleton giving the SDK device and storage details. Most getters throw RuntimeException when
 * GarsadexCore has no context. mobileId, localDataStorageDir and shareStoragePath are kept after
 * first computation.
 */
public class StoreInfoManager {
    /** 允许共享存储的主程序包名 */
    private String shareStoragePath;

    /**
     * mobileId标识
     */
    private String mobileId;

    private String localDataStorageDir;


    public static final class InstanceHolder {
        private static final StoreInfoManager INSTANCE = new StoreInfoManager();

        public static StoreInfoManager get() {
            return INSTANCE;
        }
    }

    private StoreInfoManager() {
    }

    public static final StoreInfoManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 字节数组转十六进制字符串
     */
    private String byte2hex(byte[] b) {
        // Each byte becomes two lowercase hex digits, e.g. 0x0A gives "0a" and 0xFF gives "ff", so
        // a 16-byte MD5 digest yields 32 characters. The initial capacity is only a hint; the
        // buffer grows as needed.
        StringBuffer buffer = new StringBuffer(b.length);
        String tmp = "";
        for (byte aB : b) {
            tmp = Integer.toHexString(aB & 0XFF);
            if (tmp.length() == 1) {
                buffer.append("0");
                buffer.append(tmp);
            } else {
                buffer.append(tmp);
            }
        }

        return String.valueOf(buffer);
    }

    private String getMD5Value(String srtValue) {
        try {
            // An empty input is only logged and hashing still runs, so "" yields the digest of
            // zero bytes.
            if (TextUtils.isEmpty(srtValue)) {
                SFLogN.info("StoreInfoManager", "getMD5Value value:" + srtValue);
            }

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(srtValue.getBytes());
            return byte2hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            SFLogN.info("StoreInfoManager", "getMD5Value failed.", e);
            // Returning null leaves mobileId unset in getMobileId, so the hash is attempted again
            // on the next call.
            return null;
        }
    }

    /**
     * 为sdk提供获取get mac地址
     */
    private String getMacAddress() {
        Context context = GarsadexCore.getContext();

        if (context == null) { // 没有调用init函数
            SFLogN.error("StoreInfoManager", "you have to call GarsadexCore init func");
            throw new RuntimeException("you have to call GarsadexCore init func");
        }
        String macAddress = MacAddressHelper.getMacAddress(context);
        if (TextUtils.isEmpty(macAddress)) {
            // When no MAC can be read, a fixed placeholder string is returned instead of an empty
            // one.
            return "00-00-00-00-00-00";
        }
        return macAddress;
    }

    public static String encryptionMD5(byte[] byteStr){
        MessageDigest messageDigest = null;
        StringBuilder md5StrBuff = new StringBuilder();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(byteStr);
            byte[] byteArray = messageDigest.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // Same encoding as byte2hex: single-digit values get a leading zero. If MD5 is
                // unavailable, the empty builder's "" is returned.
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5StrBuff.toString();
    }

    public String getCertMD5(){
        Context context = GarsadexCore.getContext();
        String certMD5 = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // Only the first signer's certificate is hashed; a NameNotFoundException leaves
            // certMD5 as "".
            certMD5 = encryptionMD5(packageInfo.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return certMD5;
    }

    public String getDeviceName() {
        String deviceName = null;
        try {
            Context context = GarsadexCore.getContext();
            // Below Android 12 (API S) the adapter name is read without a permission check. From
            // 12 on it is read only if BLUETOOTH_CONNECT is granted to this process.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                    context.checkPermission(Manifest.permission.BLUETOOTH_CONNECT, Process.myPid(), Process.myUid()) ==
                            PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    deviceName = adapter.getName();
                    SFLogN.info("StoreInfoManager", "getDeviceName bluetooth name:" + deviceName);
                }
            }
        } catch (Exception e) {
            SFLogN.error("StoreInfoManager", "can not get BluetoothAdapter", e);
        }

        // The fallback order is Bluetooth name, then Build.MODEL, then "unknown", so the result is
        // never null or empty.
        if (deviceName == null || deviceName.length() == 0) {
            deviceName = Build.MODEL;
        }

        if (deviceName == null || deviceName.length() == 0) {
            deviceName = "unknown";
        }

        return deviceName;
    }

    /**
     * 获取设备类型
     */
    public String getDeviceType() {
        // Returns Build.MODEL directly, without the Bluetooth lookup that getDeviceName tries
        // first.
        return android.os.Build.MODEL;
    }

    /**
     * 获取外置SD卡存储路径
     */
    public String getExternStorePath() {
        Context context = GarsadexCore.getContext();

        if (context == null) {
            // 没有调用初始化函数
            SFLogN.error("StoreInfoManager", "you have to call GarsadexCore init func");
            throw new RuntimeException("you have to call GarsadexCore init func");
        }

        // Returns the app-specific directory on primary shared storage, as given by
        // getExternalFilesDir(null).
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * 获取硬件标识<br>
     * 优先使用IMEI，获取失败时使用WiFi MAC地址，仍失败则使用mobileId
     */
    public String getHardId() {
        SFLogN.info("StoreInfoManager", "getHardId");
        Context context = GarsadexCore.getContext();

        if (context == null) { // 没有调用init函数
            SFLogN.error("StoreInfoManager", "you have to call GarsadexCore init func");
            throw new RuntimeException("you have to call GarsadexCore init func");
        }

        // Each getAndSaveCache call may first try to read and store the identifier if it is not
        // yet cached.
        String hardId = DeviceIdCacheManager.getInstance().getAndSaveCache(DeviceIdCacheManager.CONF_KEY_IMEI);
        if (TextUtils.isEmpty(hardId)) {
            hardId = DeviceIdCacheManager.getInstance().getAndSaveCache(DeviceIdCacheManager.CONF_KEY_WIFI_MAC);
            SFLogN.info("StoreInfoManager", "get HardwareId by IMEI failed , get HardwareId by getMacAddress:" + hardId);
            if (TextUtils.isEmpty(hardId)) {
                hardId = getMobileId();
            }
        }

        return hardId;
    }

    /**
     * 获取本地私有存储路径
     * @return 本地私有存储目录
     */
    public String getLocalDataStorageDir() {
        // The cached path is returned before the context is checked, so later calls do not need
        // GarsadexCore.
        if (!TextUtils.isEmpty(localDataStorageDir)) {
            SFLogN.info("StoreInfoManager", "getLocalDataStorageDir cache path : " + localDataStorageDir);
            return localDataStorageDir;
        }

        Context context = GarsadexCore.getContext();

        if (context == null) { // 没有调用初始化函数
            SFLogN.error("StoreInfoManager", "you have to call GarsadexCore init func");
            throw new RuntimeException("you have to call GarsadexCore init func");
        }

        String filePath = context.getFilesDir().getAbsolutePath();
        // Prefers a dedicated subdirectory of the files dir. If that neither exists nor can be
        // created, the files dir itself is cached and returned, and creation is not tried again.
        File file = new File(context.getFilesDir(), "private_local_dir__");
        if (file.exists()) { // 存在直接返回
            SFLogN.info("StoreInfoManager", "getLocalDataStorageDir success , file already exist ");
            localDataStorageDir = file.getAbsolutePath();
            return localDataStorageDir;
        } else {
            boolean bMkdirSuccess = file.mkdir();
            if (bMkdirSuccess) {
                SFLogN.info("StoreInfoManager", "getLocalDataStorageDir create local dir success " + file.getAbsoluteFile());
                localDataStorageDir = file.getAbsolutePath();
                return localDataStorageDir;
            }
        }

        SFLogN.error("StoreInfoManager", "getLocalDataStorageDir mkdir local dir failed,filePath: " + filePath);
        localDataStorageDir = filePath;

        return localDataStorageDir;
    }

    /**
     * 获取清单文件里面的host_data信息
     */
    public String getMetaData(final Context ctx, final String target) {
        // target is only checked for emptiness here; the value read below always comes from the
        // host_data key.
        if (ctx == null || TextUtils.isEmpty(target)) {
            SFLogN.warn("StoreInfoManager","getMetaData arg invalid");
            return null;
        }
        
        try {
            final String packageName = ctx.getPackageName();
            // GET_META_DATA 一定要有这个参数
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            final Bundle bundle = ai.metaData;
            // A manifest with no meta-data block gives null, while a block without host_data gives
            // "".
            if (bundle == null) {
                SFLogN.error("StoreInfoManager", "If it is a sub-application, the shared path should be set in <meta-data key = \"host_data\" value=\"packageName(main application packageName)\">");
                return null;
            }
            
            String value = bundle.getString("host_data", "");
            // The looked-up value also becomes the cached share path, even when it is "".
            shareStoragePath = value;
            return shareStoragePath;
        } catch (Exception e) {
            SFLogN.error("StoreInfoManager", "If it is a sub-application, the shared path should be set in <meta-data key = \"host_data\" value=\"packageName(main application packageName)\">");
            return null;
        }
    }

    /**
     * 获取mobileId标识
     *
     * @return mobileId
     */
    public String getMobileId() {
        SFLogN.info("StoreInfoManager", "getMobileId");
        // The input is the cached UUID key passed through EncryDeviceManager.nEncryptoMobileId.
        // The field stays null when getMD5Value fails.
        if (mobileId == null) {
            mobileId =  getMD5Value(EncryDeviceManager.nEncryptoMobileId(
                    DeviceIdCacheManager.getInstance().getAndSaveCache(DeviceIdCacheManager.CONF_KEY_UUID)));
        }
        return mobileId;
    }

    /**
     * 获取包名
     */
    public String getPackageName() {
        Context context = GarsadexCore.getContext();

        if (context == null) { // 没有调用init函数
            SFLogN.error("StoreInfoManager", "you have to call GarsadexCore init func");
            throw new RuntimeException("you have to call GarsadexCore init func");
        }
        return context.getPackageName();
    }

    /**
     * 获取允许共享存储的主程序包名
     * @return 允许共享的主程序包名
     */
    public String getShareStoragePackagePath() {
        // Any non-null result, including "", is kept. A null from getMetaData leaves the field
        // null, so the manifest is read again next time.
        if (shareStoragePath != null) {
            return shareStoragePath;
        }
        Context context = GarsadexCore.getContext();

        if (context == null) { // 没有调用初始化函数
            SFLogN.error("StoreInfoManager", "you have to call GarsadexCore init func");
            throw new RuntimeException("you have to call GarsadexCore init func");
        }

         shareStoragePath = getMetaData(context, "host_data");

        return shareStoragePath;
    }

    /**
     * 获取应用存储路径
     */
    public String getStorePath() {
        Context context = GarsadexCore.getContext();

        if (context == null) { // 没有调用初始化函数
            SFLogN.error("StoreInfoManager", "you have to call GarsadexCore init func");
            throw new RuntimeException("you have to call GarsadexCore init func");
        }

        // This is the files directory itself, looked up on every call, unlike the cached
        // subdirectory from getLocalDataStorageDir.
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取操作系统的构建版本号
     */
    public int getSystemBuildVersion() {
        int version = Build.VERSION.SDK_INT;

        SFLogN.info("StoreInfoManager", "getSystemBuildVersion : [%d]", version);

        return version;
    }

    /**
     * 获取语言
     */
    public String getSystemLanguage() {
        // Returns only the language code of the default locale, e.g. "en" for en_US, without the
        // country.
        return Locale.getDefault().getLanguage();
    }


    /**
     * 获取系统版本
     */
    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 当前设备是否是平板
     */
    public boolean isTablet() {
        // is android tablet
        Configuration conf = GarsadexCore.getContext().getResources()
                .getConfiguration();
        // Size class LARGE or XLARGE counts as a tablet. The GarsadexCore context is used without a
        // null check.
        return ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

}
