/*
 * Static helpers that read device, app, screen and locale details from Build, PackageManager,
 * system services and the default Locale and TimeZone. Most return an empty string or null when a
 * lookup fails rather than throwing. generateUuid, reached through getDeviceId, combines the
 * Android ID with digits taken from Build field lengths into a UUID string.
 */
package com.valtaza.analysis.util;

import app.util.Logger;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfoUtils {

    public static final String LOG_TAG = "com.valtaza.analysis.util.DeviceInfoUtils";

    /**
     * Raw offset in milliseconds, without daylight saving; a zone at UTC+8 gives 28800000.
     */
    public static int getTimezoneOffset() {
        TimeZone localTimeZone = TimeZone.getDefault();
        return localTimeZone.getRawOffset();
    }

    /**
     * Returns the application label, or an empty string when the package lookup fails.
     */
    public static String getAppName(Context context) {
        String appVersion = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (pinfo != null) {
                ApplicationInfo applicationInfo = pinfo.applicationInfo;
                CharSequence charSequence = applicationInfo.loadLabel(context.getPackageManager());
                appVersion = charSequence.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        return appVersion;

    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns an empty string when the package lookup fails; versionName itself is null if the
     * manifest declares none.
     */
    public static String getVersionName(Context context) {
        String appVersion = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            if (pinfo != null) {
                appVersion = pinfo.versionName;

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return appVersion;

    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Reads the telephony device id only when READ_PHONE_STATE is granted; otherwise logs a
     * warning and returns an empty string.
     */
    public static String getImei(Context context) {
        String imei = "";
        int result = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);//权限检查

        if (result == PackageManager.PERMISSION_GRANTED) {//用户授权
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } else {
            // 检查权限失败
            Logger.warn(LOG_TAG, "应用未获得权限：android.permission.READ_PHONE_STATE");
        }
        return imei;

    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }


    /**
     * Gives height before width, e.g. 1920x1080 for a portrait screen 1080 wide and 1920 tall; the
     * text null when there is no WindowManager, and an empty string on an exception.
     */
    public static String getResolution(Context context) {
        StringBuilder bord = new StringBuilder();

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) return bord.append("null").toString();

            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            bord.append(dm.heightPixels + "x" + dm.widthPixels);

        } catch (Exception e) {
            Logger.error("Valtaza", "没有检测到分辨率");
            return "";
        }

        return bord.toString();

    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;

    }

    /**
     * 获得屏幕相关信息
     *
     * @return width, height, density
     */
    public static float[] getScreenInfo(Context context) {

        // Returns dp values: with heightPixels 1920, a 63-pixel status bar and density 3.0, height
        // is (1920 - 63) / 3 = 619 and width is 1080 / 3 = 360. Any exception yields null.
        try {
            Resources systemResources = context.getResources();
            // The system status bar height is subtracted from the height only, not from the width.
            int statusBarHeightId = systemResources.getIdentifier("status_bar_height",
                    "dimen", "android");
            int statusBarHeight = systemResources.getDimensionPixelSize(statusBarHeightId);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            float fHeight = metrics.heightPixels;
            fHeight = (fHeight - statusBarHeight) / metrics.density;

            return new float[]{metrics.widthPixels / metrics.density,
                    fHeight, metrics.density};

        } catch (Exception e) {
            Logger.error("Valtaza", "检测屏幕dpi出错");
        }
        return null;
    }


    public static String getLanguage() {
        Locale l = Locale.getDefault();
        return l.getLanguage();
    }

    /**
     * Returns an empty string when there is no WifiManager or no connection info.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);

        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != wifiInfo) {
            return wifiInfo.getMacAddress();
        }
        return "";
    }


    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        return generateUuid(context);
    }

    /**
     * Builds a 15-character string of "35" followed by one digit for each of thirteen Build
     * fields, then hashes it into the high half of a UUID and the Android ID into the low half.
     */
    public static String generateUuid(Context context) {
        String id = getAndroidId(context);
        String m = Build.BOARD;
        String n = Build.BRAND;
        String p = Build.CPU_ABI;
        String q = Build.DEVICE;
        String r = Build.DISPLAY;
        String s = Build.HOST;
        String t = Build.ID;
        String u = Build.MANUFACTURER;
        String v = Build.MODEL;
        String w = Build.PRODUCT;
        String x = Build.TAGS;
        String y = Build.TYPE;
        String z = Build.USER;

        // Each digit is a field's length modulo 10, e.g. a 7-character BOARD adds 7 and a
        // 12-character HOST adds 2, so devices whose fields have equal lengths share this string.
        String m_szDevIDShort = "35" + m.length() % 10 + n.length() % 10 + p.length() % 10 +
                q.length() % 10 + r.length() % 10 + s.length() % 10 + t.length()
                % 10 + u.length() % 10 + v.length() % 10 + w.length() % 10 + x
                .length() % 10 + y.length() % 10 + z.length() % 10;


        // A null Android ID is replaced by a fixed string, so the low half is the same on every
        // device without one.
        if (id == null) {
            id = "valtaza.android_id";
        }

        // hashCode returns an int, so each 64-bit half of the UUID is a sign-extended 32-bit
        // value.
        UUID uuid = new UUID(m_szDevIDShort.hashCode(), id.hashCode());
        return uuid.toString();

    }
}
