/*
 * Reads device facts from platform services and Build. getMobile and getWifiSSID return an empty
 * string when the service or value is missing.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息：标识、系统版本、型号、当前WiFi
 */
public class DeviceInfoUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 本机号码，读不到（无权限）时为空
     */
    public static String getMobile(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null || tm.getLine1Number() == null ? "" : tm.getLine1Number();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getName() {
        return Build.MODEL;
    }

    public static String getWifiSSID(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The platform wraps an SSID that decodes as UTF-8 in double quotes, so callers may need
        // to strip them.
        return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getSSID();
    }
}
