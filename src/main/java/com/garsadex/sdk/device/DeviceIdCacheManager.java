/*
 * Gathers device identifiers once per process: IMEI, Wi-Fi MAC, Android ID, and a UUID derived
 * from the Android ID. Each one is persisted encrypted in a private SharedPreferences file and
 * served from an in-memory Hashtable. init must run first: it stores the context, loads saved
 * values into the cache, then collects any that are still missing. Each save routine skips a key
 * already cached and reads the value from the platform. It then writes the value encrypted and
 * caches it only once a read-back decrypts to the same string. getAndSaveCache is the public entry
 * and reruns the matching collector when a key is still empty.
 */
package com.garsadex.sdk.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garsadex.sdk.device.mac.MacAddressHelper;
import com.garsadex.sdk.utils.SFLogN;
import com.garsadex.vpn.crypto.CryptoHelper;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class DeviceIdCacheManager {
    public static final String TAG = "DeviceIdCacheManager";

    public static final String DEVICE_INFO_PRIXX = "global.deviceinfo.";


    public static final String CONF_KEY_IMEI 	     = DEVICE_INFO_PRIXX + "imei";
    public static final String CONF_KEY_ANDROID_ID 	 = DEVICE_INFO_PRIXX + "android_id";
    public static final String CONF_KEY_WIFI_MAC 	 = DEVICE_INFO_PRIXX + "wifi_mac";
    public static final String CONF_KEY_UUID 	     = DEVICE_INFO_PRIXX + "android_uuid";

    /**
     * These are the only keys loadCache restores from preferences; a key left out here would be
     * collected again on every process start.
     */
    private static final List<String> CONF_KEYS = Arrays.asList(
            CONF_KEY_IMEI,
            CONF_KEY_ANDROID_ID,
            CONF_KEY_WIFI_MAC,
            CONF_KEY_UUID
    );

    /**
     * Holds decrypted values keyed by the CONF_KEY constants; only non-empty values reach it.
     */
    private Hashtable<String, String> cache 	= new Hashtable<String, String>();
    private boolean initialized 	= false;
    private Context appContext 		= null;

    public static final class InstanceHolder {
        private static final DeviceIdCacheManager INSTANCE = new DeviceIdCacheManager();

        public static DeviceIdCacheManager get() {
            return INSTANCE;
        }
    }

    private DeviceIdCacheManager() {
    	
    }

    public static final DeviceIdCacheManager getInstance() {
        return InstanceHolder.get();
    }


    /**
     * Guards on appContext rather than on initialized. init sets the context before collecting,
     * and the collectors call guarded methods while initialized is still false.
     */
    private void checkInitialized() {
        if (appContext == null) {
            String error = "you have to call GarsadexCore init func";
            SFLogN.error(TAG, error);
            throw new RuntimeException(error);
        }
    }
    
    /**
     * Empty stored values are skipped, so lookupCache reports them missing and the save routines
     * query the device again.
     */
    private void loadCache() {
    	for (String key : CONF_KEYS) {
    		String value = readDecryptedPref(key);
    		if (TextUtils.isEmpty(value)) {
    			continue;
    		}
    		
    		putCache(key, value);
    	}
    }
    
    /**
     * Order matters: saveAndroidId runs before saveAndroidUuid, so the Android ID is normally
     * already cached when the UUID step reads it through getAndSaveCache.
     */
    private synchronized void collectDeviceIds() {

        checkInitialized();

        saveImei(appContext);

        saveWifiMac(appContext);
        
        saveAndroidId(appContext);
        
        saveAndroidUuid(appContext);
	}
    
    /**
     * 初始化设备标识缓存
     *
     * @param appContext 应用上下文
     */
    public synchronized void init(Context appContext) {
        // A null context is only logged and leaves the manager without a context, so later getters
        // throw from checkInitialized.
        if (appContext == null) {
        	SFLogN.error(TAG, "appContext is null!");
            return;
        }

        // Repeat calls return at once, and the context from the first successful call is kept.
        if (initialized) {
            return;
        }
        // This must be set before loadCache, because the preference helpers open SharedPreferences
        // through appContext.
        this.appContext = appContext;
        
        loadCache();
        
        collectDeviceIds();
        
        // Set even when some identifiers could not be read or saved; those are retried later
        // through getAndSaveCache.
        initialized = true;
    }

    /**
     * containsKey is checked first, so an absent key yields the caller's default instead of null.
     */
    private String lookupCache(String key, String defaultValue) {
        if (!cache.containsKey(key)) {
            return defaultValue;
        }
        return cache.get(key);
    }
    
    private synchronized String getCachedValueOrDefault(String key, String defaultValue) {
        checkInitialized();

        return lookupCache(key, defaultValue);
    }
    
    /**
     * Java monitors are reentrant, so calling the other synchronized getter while holding the same
     * lock does not block.
     */
    private synchronized String getCachedValue(String key) {
        checkInitialized();

        return getCachedValueOrDefault(key, "");
    }
    
    /**
     * The cache changes only when the encrypted write reads back equal, which keeps cache and
     * storage in step.
     */
    private boolean saveValue(String key, String value) {
    	boolean isOk = writePrefAndVerify(key, value);
    	if (isOk) {
    		putCache(key, value);
    	}
    	return isOk;
    }
    
    private static String readImei(Context appContext) {
    	String imei = "";
        try {
            // Without READ_PHONE_STATE nothing is queried and "" is returned. Any exception from
            // the platform is logged and also leaves the empty string.
            int permission = appContext.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid());
            if (permission == PackageManager.PERMISSION_GRANTED) {
                SFLogN.info(TAG, "getHardId, has READ_PHONE_STATE permission,get imei");
                TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            }
        } catch (Throwable cause) {
            SFLogN.info(TAG, "getHardId failed!", cause);
        }
        
        return imei;
    }
    
    private void saveImei(Context appContext) {
    		
    	String valueInCache = lookupCache(CONF_KEY_IMEI, "");
    	if (!TextUtils.isEmpty(valueInCache)) {
			return;
		}
    	
    	String imei = readImei(appContext);
        if (!TextUtils.isEmpty(imei)) {
        	if (!saveValue(CONF_KEY_IMEI, imei)) {
        		SFLogN.warn2(TAG, "update config failed!" + CONF_KEY_IMEI, "write data failed!");
        		return;
        	}
        	
        	SFLogN.info(TAG, "update config success! key:" + CONF_KEY_IMEI + " value:" + imei);
        } else {
        	SFLogN.info(TAG, "getIMEI failed! IMEI is empty!");
        }
        
        return;
    }
    
    private static String readAndroidId(Context appContext) {
    	return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    /**
     * Rejects null or empty IDs, IDs shorter than 16 characters, and the fixed zero string. For
     * example, a 15-character ID fails the length check.
     */
    private boolean isValidAndroidId(String androidId) {
    	if (TextUtils.isEmpty(androidId)) {
            SFLogN.warn2(TAG, "androidId is empty.", "android os limit");
            return false;
        }

        if ((androidId.length() < 16) || TextUtils.equals("0000000000000000", androidId)) {
            SFLogN.warn2(TAG, "androidId is invalid. android:" + androidId, "android os limit");
            return false;
        }

        SFLogN.debug(TAG, "android valid, android:%s.", androidId);
        return true;
    }
    
    private void saveAndroidId(Context appContext) {

    	String valueInCache = lookupCache(CONF_KEY_ANDROID_ID, "");
    	if (!TextUtils.isEmpty(valueInCache)) {
			return;
		}
    	
    	String androidId = readAndroidId(appContext);
        if (!TextUtils.isEmpty(androidId)) {
        	if (!saveValue(CONF_KEY_ANDROID_ID, androidId)) {
        		SFLogN.warn2(TAG, "update config failed!" + CONF_KEY_ANDROID_ID, "write data failed!");
        		return;
        	}
        	
        	SFLogN.info(TAG, "update config success! key:" + CONF_KEY_ANDROID_ID + " value:" + androidId);
        } else {
        	SFLogN.info(TAG, "getAndroidId failed! android id is empty!");
        }
        
        return;
    }
    
    private static String generateUuid() {
        // Removing the dashes turns the 36-character UUID text into 32 hex digits.
        return UUID.randomUUID().toString().replaceAll("-","");
    }
    
    private void saveAndroidUuid(Context appContext) {

    	String valueInCache = lookupCache(CONF_KEY_UUID, "");
    	if (!TextUtils.isEmpty(valueInCache)) {
			return;
		}
    	
    	// The UUID key reuses the Android ID when it is valid; only otherwise is a random UUID
    	// stored.
    	String androidId = getAndSaveCache(CONF_KEY_ANDROID_ID);
       
        if (!isValidAndroidId(androidId)) {
        	SFLogN.info(TAG, "getAndroidId failed! android id is empty!");
        	androidId = generateUuid();
        }
        
        if (!saveValue(CONF_KEY_UUID, androidId)) {
        	SFLogN.warn2(TAG, "update config failed!" + CONF_KEY_UUID, "write data failed!");
        	return;
        }
        
        SFLogN.info(TAG, "update config success! key:" + CONF_KEY_UUID + " value:" + androidId);
        
        return;
    }
    
    private void saveWifiMac(Context appContext) {
    	
    	String valueInCache = lookupCache(CONF_KEY_WIFI_MAC, "");
    	if (!TextUtils.isEmpty(valueInCache)) {
			return;
		}
    	
    	// SDK能获取到wifi mac
        String wifiMac = MacAddressHelper.getMacAddress(appContext);
        if (!TextUtils.isEmpty(wifiMac)) {
        	if (!saveValue(CONF_KEY_WIFI_MAC, wifiMac)) {
        		SFLogN.warn2(TAG, "update config failed!" + CONF_KEY_WIFI_MAC, "write data failed!");
        		return;
        	}
        	
        	SFLogN.info(TAG, "update config success! key:" + CONF_KEY_WIFI_MAC + " value:" + wifiMac);
        } else {
        	SFLogN.error2(TAG, "getWifiMac failed! ", "WifiMac address is empty!");
        }
        
        return;
    }

    /**
     * 写偏好设置并校验
     */
    private boolean writePrefAndVerify(String key, String value) {
        // 加密后写入，再读出来校验
        writePref(key, encryptValue(value));

        // 读取并校验数据
        String actual = readDecryptedPref(key);
        // apply() updates the in-memory preferences immediately, so the read-back sees the new
        // entry at once. Equality therefore confirms the encrypt/decrypt round trip, not the disk
        // write.
        if (TextUtils.equals(value, actual)) {
            return true;
        } else {
            return false;
        }
    }

    private void writePref(String key, String value) {
        // Both helpers open the same private file. A missing key reads as "", and that empty
        // string is still passed to decryptValue.
        SharedPreferences pref = appContext.getSharedPreferences("com.garsadex.prefs.device", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.apply();
    }

    private String readPref(String key) {
        SharedPreferences pref = appContext.getSharedPreferences("com.garsadex.prefs.device", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    private String readDecryptedPref(String key) {
        String value = readPref(key);
        value = decryptValue(value);
        return value;
    }

    private String encryptValue(String value) {
        return CryptoHelper.encrypt(value);
    }

    private String decryptValue(String value) {
        return CryptoHelper.decrypt(value);
    }
    
    private synchronized void putCache(String key, String value) {
        cache.put(key, value);
    }

    /**
     * Returns the cached value when it is non-empty. Otherwise it runs the collector for that key
     * and reads the cache again, so an unknown key, or a value the device cannot supply, comes
     * back as "".
     */
    public synchronized String getAndSaveCache(String key) {
        checkInitialized();

        String value = getCachedValue(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }


        switch (key) {
            case CONF_KEY_ANDROID_ID:
                saveAndroidId(appContext);
                break;
            case CONF_KEY_IMEI:
                saveImei(appContext);
                break;
            case CONF_KEY_UUID:
                saveAndroidUuid(appContext);
                return value;
            case CONF_KEY_WIFI_MAC:
                saveWifiMac(appContext);
                break;
            default:
                break;
        }

        return getCachedValue(key);
    }
}
