/*
 * Turns the SDK's Logs output on or off from the host app's debuggable flag when init is called;
 * before init, Logs.enabled keeps the value it already had.
 */
package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.org.bjca.sdk.core.utils.Logs;

/**
 * 日志设置：只有可调试的应用才输出SDK的日志
 */
public final class LogModel {

    private static LogModel instance;

    public static synchronized LogModel getInstance() {
        if (instance == null) {
            instance = new LogModel();
        }
        return instance;
    }

    public void init(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application's flags, which is set for debuggable
        // builds.
        Logs.enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
