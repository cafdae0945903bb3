/*
 * Static gate in front of android.util.Log: every method goes through print, which writes only
 * when debugEnabled is true and the level is at least logLevel. Both fields are public and read on
 * each call, so changing them takes effect at once.
 */
package app.util;

import android.util.Log;

/**
 * 统计 SDK 的日志：仅在 enableLog() 之后、且级别不低于 logLevel 时输出。
 */
public class Logger {
    public static boolean debugEnabled = false;
    /**
     * With the default VERBOSE, every level passes once logging is on; setting Log.WARN, for
     * example, drops debug and info messages.
     */
    public static int logLevel = Log.VERBOSE;

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    private static void print(int level, String tag, String msg, Throwable tr) {
        if (!debugEnabled || level < logLevel) {
            return;
        }
        // A throwable's stack trace is added after a line break, so the message and trace come out
        // as one log entry.
        Log.println(level, tag, tr == null ? msg : msg + "\n" + Log.getStackTraceString(tr));
    }
}
