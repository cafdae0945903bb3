/*
 * Sets up Bugly crash reporting at startup with the app version, package name, upload process and
 * report delay, then tags reports with the stored user's details. The user read before
 * initialisation supplies the user data set after initCrashReport. The crash callback reads
 * preferences again when a crash happens, so the id it adds belongs to whoever is logged in at
 * that moment.
 */
package com.normeno.app.note.utils;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.normeno.app.note.bean.UserInfoBean;
import com.normeno.lib.util.AppUtils;
import com.normeno.lib.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportHelper {
    public static void initCrashReport(Context applicationContext) {
        CrashReport.setIsDevelopmentDevice(applicationContext, false); //设置是否为开发设备

        applicationContext = applicationContext.getApplicationContext();
        // 获取当前进程名
        String processName = AppUtils.getCurrentProcessName();
        // 获取包名
        String packageName = applicationContext.getPackageName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(applicationContext);
        // Uploads run in the main process, whose name equals the package name, or when the process
        // name could not be found; other processes do not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        final UserInfoBean userInfo = AppPreferences.getInstance().getUserInfo();
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                if (AppPreferences.getInstance().isLoggedIn()) {
                    UserInfoBean currentUser = AppPreferences.getInstance().getUserInfo();
                    if (currentUser != null) {
                        map.put("id", currentUser.getId());
                    }
                }
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    // Fixed extra payload; null is returned if the UTF-8 encoding fails.
                    return ("Extra data.").getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        strategy.setAppVersion(AppUtils.getPackageInfo(applicationContext).versionName);
        strategy.setAppPackageName("com.normeno.app.note");
        // The delay is in milliseconds, so 10000 means 10 s.
        strategy.setAppReportDelay(10000);
        // 初始化Bugly(App ID、App是否处于开发设备、策略)
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy);
        // Uses the user captured before initialisation; a phone or name that StringUtils.isEmpty
        // reports empty is sent as an empty string.
        if (userInfo != null) {
            CrashReport.putUserData(applicationContext, "doctorPhone",
                    StringUtils.isEmpty(userInfo.getDoctorPhone()) ? "" : userInfo.getDoctorPhone());
            CrashReport.putUserData(applicationContext, "doctorName",
                    StringUtils.isEmpty(userInfo.getDoctorName()) ? "" : userInfo.getDoctorName());
            CrashReport.setUserId(userInfo.getId());
        }
    }
}
