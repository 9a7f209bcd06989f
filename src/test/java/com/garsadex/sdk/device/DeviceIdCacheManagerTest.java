/*
 * Checks how DeviceIdCacheManager reads device identifiers and keeps them in its preferences file,
 * and what StoreInfoManager reports about the device and the package. Each test first sets the
 * platform sources through Robolectric shadows: the Android ID, the IMEI with the phone-state
 * permission granted, and the Wi-Fi MAC. A fresh manager built by restart must be given the
 * application through init before getAndSaveCache is called. The first call for a key stores the
 * value, and a later instance reads it back from preferences rather than from the platform.
 */
package com.garsadex.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garsadex.sdk.Internal.GarsadexCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Constructor;

/** The device identifiers the SDK caches, encrypted, in its preferences; and the device facts it reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdCacheManagerTest {
    /**
     * Sixteen characters long, so it is accepted as the device UUID; compare the four-character
     * value in the random-UUID test.
     */
    private static final String ANDROID_ID = "a1b2c3d4e5f60718";
    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // TelephonyManager.getDeviceId requires READ_PHONE_STATE, so the permission is granted
        // before the IMEI is read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** A new process: the SDK's cache starts empty. */
    private static DeviceIdCacheManager restart() throws Exception {
        Constructor<DeviceIdCacheManager> constructor = DeviceIdCacheManager.class.getDeclaredConstructor();
        // The constructor is private, so reflection is used to get a second instance with an empty
        // in-memory cache while the preferences file stays in place.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void idsAreCachedEncryptedAndReadBackAfterRestart() throws Exception {
        DeviceIdCacheManager ids = restart();
        ids.init(app);
        assertEquals("861234567890123", ids.getAndSaveCache(DeviceIdCacheManager.CONF_KEY_IMEI));
        assertEquals(ANDROID_ID, ids.getAndSaveCache(DeviceIdCacheManager.CONF_KEY_ANDROID_ID));
        // The shadow's lowercase MAC comes back in upper case: aa:bb:cc:dd:ee:ff becomes
        // AA:BB:CC:DD:EE:FF.
        assertEquals("AA:BB:CC:DD:EE:FF", ids.getAndSaveCache(DeviceIdCacheManager.CONF_KEY_WIFI_MAC));
        // A valid 16-character Android ID is used as the UUID itself.
        assertEquals(ANDROID_ID, ids.getAndSaveCache(DeviceIdCacheManager.CONF_KEY_UUID));
        String stored = app.getSharedPreferences("com.garsadex.prefs.device", Context.MODE_PRIVATE)
                .getString(DeviceIdCacheManager.CONF_KEY_IMEI, "");
        // The stored IMEI must be non-empty and must not contain the plain number, which shows it
        // was written in encrypted form.
        assertFalse(stored.isEmpty() || stored.contains("861234567890123"));

        // The Android ID is changed before restarting. The new instance still returns the old ID,
        // which proves the reads come from the saved cache and not from the platform.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffeeeeddddcccc");
        DeviceIdCacheManager restarted = restart();
        restarted.init(app);
        assertEquals(ANDROID_ID, restarted.getAndSaveCache(DeviceIdCacheManager.CONF_KEY_ANDROID_ID));
        assertEquals("861234567890123", restarted.getAndSaveCache(DeviceIdCacheManager.CONF_KEY_IMEI));
    }

    /** An Android ID shorter than 16 characters doesn't become the device UUID: a random one does. */
    @Test
    public void invalidAndroidIdGivesRandomUuid() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1234");
        DeviceIdCacheManager ids = restart();
        ids.init(app);
        String uuid = ids.getAndSaveCache(DeviceIdCacheManager.CONF_KEY_UUID);
        // With the four-character ID rejected, the UUID is 32 lowercase hex digits.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        // The raw Android ID is still cached as it is; only the UUID derivation rejects it.
        assertEquals("1234", ids.getAndSaveCache(DeviceIdCacheManager.CONF_KEY_ANDROID_ID));
    }

    @Test
    public void storeInfoGetters() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Signature(String) parses hex, so "0102" is the two bytes {1, 2} from which the expected
        // MD5 below is computed.
        info.signatures = new Signature[]{new Signature("0102")};
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("host_data", "com.example.host");
        GarsadexCore.init(app);
        StoreInfoManager store = StoreInfoManager.getInstance();
        assertEquals(StoreInfoManager.encryptionMD5(new byte[]{1, 2}), store.getCertMD5());
        // The hard ID is the IMEI set in the telephony shadow.
        assertEquals("861234567890123", store.getHardId());
        assertEquals(Build.MODEL, store.getDeviceType());
        assertEquals(app.getFilesDir().getAbsolutePath(), store.getStorePath());
        assertEquals("com.example.host", store.getMetaData(app, "host_data"));
        assertEquals(Build.VERSION.RELEASE, store.getSystemVersion());
        // Only the length is checked: the mobile ID has 32 characters and is not compared with any
        // single source.
        assertEquals(32, store.getMobileId().length());
        assertNotEquals("", store.getDeviceName());
        // The default Robolectric device counts as a phone here.
        assertFalse(store.isTablet());
    }
}
