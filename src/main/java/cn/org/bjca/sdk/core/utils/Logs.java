/*
 * Writes error messages to the platform log under tag "SignSdk" while the flag is on.
 */
package cn.org.bjca.sdk.core.utils;

import android.util.Log;

/**
 * SDK的错误日志（LogModel决定是否输出）
 */
public final class Logs {

    private static final String TAG = "SignSdk";

    /**
     * Public, mutable and true by default; setting it false silences both overloads.
     */
    public static boolean enabled = true;

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (enabled) {
            Log.e(TAG, msg, tr);
        }
    }
}
