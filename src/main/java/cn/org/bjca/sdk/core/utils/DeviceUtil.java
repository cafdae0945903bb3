/*
 * Keeps one random device id in the private preferences file "ywxDevice" and computes lowercase
 * hex MD5 digests. getDeviceId stores the application context in a static field that clearDeviceId
 * and preferences() depend on, so it must run first.
 */
package cn.org.bjca.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 设备标识（首次使用时生成并保存）与MD5
 */
public final class DeviceUtil {

    private static final String FILE = "ywxDevice";

    private static Context appContext;

    public static String getDeviceId(Context context) {
        // The application context is stored rather than the caller's, so no Activity is held in
        // the static field.
        appContext = context.getApplicationContext();
        SharedPreferences preferences = preferences();
        String deviceId = preferences.getString("deviceId", null);
        if (deviceId == null) {
            // Gives 32 hex characters: a random UUID string with its four dashes removed.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is stored before it is returned.
            preferences.edit().putString("deviceId", deviceId).commit();
        }
        return deviceId;
    }

    /**
     * 清除设备标识，下次使用时重新生成
     */
    public static void clearDeviceId() {
        // Before any getDeviceId call appContext is null and nothing is removed.
        if (appContext != null) {
            preferences().edit().remove("deviceId").commit();
        }
    }

    public static String getMd5Value(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps a negative byte to 0–255, so byte -1 gives "ff". The 16 digest
                // bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences preferences() {
        return appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
