/*
 * Looks up the device's Wi-Fi hardware address in two steps: first the wlan0 network interface,
 * then the WifiManager connection info. Any failure or hidden value yields an empty string instead
 * of an exception.
 */
package com.garsadex.sdk.device.mac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garsadex.sdk.utils.SFLogN;

import java.net.NetworkInterface;

public class MacAddressHelper {
    /** What Android answers instead of the real address since 6.0. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * The Wi-Fi MAC address (upper-case, colon-separated) from the wlan0 interface or else from
     * WifiManager; "" when the system hides it.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress(Context context) {
        try {
            // getByName returns null when no interface has that name, and the code then falls
            // through to WifiManager.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            // Only a six-byte address is formatted. For example, bytes 0x0a 0x1b 0x2c 0x3d 0x4e
            // 0x5f become "0A:1B:2C:3D:4E:5F".
            if (address != null && address.length == 6) {
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    // The builder is still empty before the first byte, so a colon goes before
                    // every byte but the first.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xFF));
                }
                return sb.toString();
            }
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // The placeholder is treated like a missing value, so callers get "" and never a fake
            // address.
            if (mac != null && !HIDDEN_MAC.equals(mac)) {
                return mac.toUpperCase();
            }
        } catch (Exception e) {
            // Any exception is logged with its stack trace and then ends in the "" result below.
            SFLogN.error("MacAddressHelper", "getMacAddress failed", e);
        }
        return "";
    }
}
