/*
 * Application subclass that publishes itself through a static field and starts the app-wide
 * helpers in onCreate in a fixed order.
 */
package com.normeno.app.note;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.normeno.app.note.message.MessageRouter;
import com.normeno.app.note.utils.CrashReportHelper;
import com.normeno.lib.util.AppContext;
import com.valtaza.analysis.stat.ValtaZaSDK;

/**
 * 应用入口
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Dereferences instance, so this and isProduction work only after onCreate has run.
        return instance.getApplicationContext();
    }

    /**
     * 正式包（不可调试）为生产环境
     */
    public static boolean isProduction() {
        // A clear FLAG_DEBUGGABLE bit means a release build. A debuggable build has the bit set,
        // so the test gives false.
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, so code they trigger can already use getInstance.
        instance = this;
        AppContext.init(this);
        CrashReportHelper.initCrashReport(this);
        // 统计：appKey、渠道与上传地址取自清单 meta-data（AppUtils.loadManifestConfig）
        ValtaZaSDK.getInstance().init(this, null);
        // IM 消息指令路由
        MessageRouter.getInstance().register();
    }
}
