/*
 * Public entry point of an event-tracking SDK, reached through the shared INSTANCE. init finds the
 * current process name, merges manifest settings and an optional SdkConfig into the shared
 * StatSettings, requires an app key and channel, and only then starts the Core sender and marks
 * the SDK initialized. The tracking calls check their names, copy the caller's properties and pass
 * them to Core.postMessage under distinct integer codes, while flush posts to Core's worker
 * directly. JsBridge lets page script in a WebView reach track through the same singleton.
 */
package com.valtaza.analysis.stat;

import analysis.stat.Core;
import analysis.stat.StatSettings;
import app.util.AppUtils;
import app.util.Logger;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.valtaza.analysis.util.DeviceInfoUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValtaZaSDK {

    public static final String LOG_TAG = "com.valtaza.analysis.stat.ValtaZaSDK";
    public static final ValtaZaSDK INSTANCE = new ValtaZaSDK();
    /**
     * Set to true only at the end of a successful init; once true, later init calls skip setup,
     * and while false, init can be retried.
     */
    public boolean initialized;

    /**
     * Shared with Core, which receives it in the constructor; init, enableDebug and
     * checkPermission write into it.
     */
    public StatSettings statState;
    public Core eventSender;

    /**
     * Writes the effective settings as one error-level log entry, and does nothing unless
     * Logger.debugEnabled is on, as enableLog sets it.
     */
    private void logInitInfo() {
        if (!Logger.debugEnabled) {
            return;
        }
        StringBuilder logSb = new StringBuilder();
        logSb.append("Valtaza 初始化完成")
                .append("\n").append("appKey = ").append(statState.appKey)
                .append("\n").append("did = ").append(statState.deviceId)
                .append("\n").append("appChannel = ").append(statState.channel)
                .append("\n").append("session过期时长 = ").append(statState.sessionTimeout)
                .append("\n").append("本地数据上传阈值 = ").append(statState.maxPendingEvents)
                .append("\n").append("刷新间隔时长 = ").append(statState.delayMillis)
                .append("\n").append("本地最大存储数量 = ").append(statState.maxLocalEvents)
                .append("\n").append("每日最大发送数量 = ").append(statState.dailyUploadLimit)
                .append("\n").append("是否开启debug = ").append(statState.debugMode);
        Logger.error(LOG_TAG, logSb.toString());
    }

    public ValtaZaSDK(){
        statState = new StatSettings();
        eventSender = new Core(statState);
    }


    public static ValtaZaSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Needs a non-null context; each early return leaves initialized false, so the call can be
     * repeated after the cause is fixed.
     */
    public void init(Context context, SdkConfig config) {

        if (context == null) {
            Logger.warn(LOG_TAG, "初始化错误，init(context), context = null");
            return;
        }

        StatSettings mStatState = statState;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        int pid = android.os.Process.myPid();
        try {
            // If the list is null, no entry has this pid, or the lookup throws (including when am
            // is null), processName stays empty.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            Logger.error("com.valtaza.analysis.util.ActivityServicesUtil", "获取进程名称出错。", e);
        }
        // Both keys are written before the check below, and init goes no further when
        // isKeyUnchanged reports false for them.
        mStatState.currentKey = processName;
        mStatState.initialKey = context.getPackageName();

        if (!mStatState.isKeyUnchanged()) {
            return;
        }

        try {
            // Manifest values are loaded first so that any non-null appKey or channel from config
            // overrides them.
            if (!initialized) {

                // 1.从xml中读取，设置参数
                AppUtils.loadManifestConfig(context, statState);


                // 2.将Builder构建的对象中的参数更新
                if (config != null) {
                    if (config.appKey != null) {
                        statState.appKey = config.appKey;
                    }
                    if (config.channel != null) {
                        statState.channel = config.channel;
                    }
                    // Checked only when a config is passed; a missing URL stops init after appKey
                    // and channel may already have been overridden.
                    if (config.deviceUrl == null) {
                        Logger.warn(LOG_TAG, "请检查埋点上传url或者设备信息上传url");
                        return;
                    }
                    if (config.uploadUrl == null) {
                        Logger.warn(LOG_TAG, "请检查埋点上传url或者设备信息上传url");
                        return;
                    }
                    statState.uploadUrl = config.uploadUrl;
                    statState.debugUrl = config.deviceUrl;
                }


                // Both values must be non-empty after the merge, whichever source supplied them;
                // null and empty strings are treated alike.
                if (TextUtils.isEmpty(statState.appKey)) {
                    Logger.warn(LOG_TAG, "请检查appKey和appChannel，缺少appKey和appChannelXYYIO将法统计数据。");
                    return;
                } else {
                    if (TextUtils.isEmpty(statState.channel)) {
                        Logger.warn(LOG_TAG, "请检查appKey和appChannel，缺少appKey和appChannelXYYIO将法统计数据。");
                        return;
                    }
                }

                // initialized is set only after Core starts without throwing, so an exception here
                // leaves the SDK uninitialized and is logged by the outer catch.
                eventSender.init(context);
                initialized = true;
                logInitInfo();
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "全局捕捉初始化报错", e);
        }


    }

    /**
     * Builds a config with only the two URLs, so appKey and channel must come from the manifest
     * values that init loads.
     */
    public void init(Context context, String uploadUrl, String deviceUrl) {
        SdkConfig.Builder builder = new SdkConfig.Builder();
        builder.setUploadUrl(uploadUrl);
        builder.setDeviceUrl(deviceUrl);
        init(context, new SdkConfig(builder));
    }

    /**
     * With android.util.Log's VERBOSE 2 and ERROR 6, a level of 9 is stored as 6 and 0 as 2;
     * Logger.logLevel is global.
     */
    public void setLogLevel(int level) {
        // 限制在 VERBOSE 与 ERROR 之间
        if (level > Log.ERROR) {
            level = Log.ERROR;
        } else if (level < Log.VERBOSE) {
            level = Log.VERBOSE;
        }
        Logger.logLevel = level;
    }


    /**
     * Posts an empty message with code 1 to Core's worker, without checking whether init has run.
     */
    public void flush() {
        eventSender.worker.sendEmptyMessage(1);
    }

    public void enableDebug() {
        statState.debugMode = true;
    }

    public void enableLog() {
        Logger.debugEnabled = true;
    }

    /**
     * If read storage permission is missing, requests read and write storage with request code
     * 1001 and leaves deviceId unchanged; deviceId is set only when permission is already granted,
     * so after the user grants it this must be called again.
     */
    public void checkPermission(Activity activity) {
        try {
            if (ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // 提示用户开启权限
                String[] mPermissionList = new String[]{Manifest
                        .permission.READ_EXTERNAL_STORAGE, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(activity, mPermissionList, 1001);
            } else {
                initDeviceId(activity);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "checkPermission()", e);
        }
    }

    public void identify(String uid) {
        identify(uid, null);
    }

    /**
     * Rejects a null or empty uid; properties are copied so the caller may keep editing its own
     * object after the call.
     */
    public void identify(String uid, JSONObject properties) {
        if (TextUtils.isEmpty(uid)) {
            Logger.warn(LOG_TAG, "标识用户传入空的uid是错误的。");
            return;
        }
        eventSender.postMessage(2, uid, cloneJson(properties));

    }

    /**
     * Unlike identify and track, nothing is validated and an empty string is sent in place of a
     * name.
     */
    public void setProfile(JSONObject properties) {
        eventSender.postMessage(3, "", cloneJson(properties));
    }

    public void track(String event) {
        track(event, null);
    }

    public void track(String event, JSONObject properties) {
        if (TextUtils.isEmpty(event)) {
            Logger.warn(LOG_TAG, "事件名称传入空的event是错误的。");
            return;
        }
        eventSender.postMessage(4, event, cloneJson(properties));
    }

    /**
     * Unlike track, the event name is not checked and null is sent instead of a copied object.
     */
    public void startTrack(String event) {
        eventSender.postMessage(7, event, null);
    }

    public void endTrack(String event, JSONObject properties) {
        eventSender.postMessage(8, event, cloneJson(properties));
    }

    /**
     * Shallow copy: top-level names are copied one by one, but nested objects and arrays stay
     * shared with the original. A null or empty input yields a new empty object, so the callers
     * that use it always pass Core a non-null object.
     */
    private JSONObject cloneJson(JSONObject jsonObject) {
        JSONObject clone = new JSONObject();
        if (jsonObject == null) {
            return clone;
        }

        JSONArray jsonArray = jsonObject.names();
        if (jsonArray == null) {
            return clone;
        }

        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                String s = jsonArray.optString(i);
                Object opt = jsonObject.opt(s);
                clone.put(s, opt);
            } catch (JSONException e) {
                Logger.error(LOG_TAG, "jsonClone JSONException", e);
            }
        }
        return clone;
    }


    /**
     * Replaces deviceId with the value DeviceInfoUtils.getDeviceId derives from the Android ID and
     * build fields.
     */
    private void initDeviceId(Context context) {
            statState.deviceId = DeviceInfoUtils.getDeviceId(context);
    }

    /**
     * Methods marked JavascriptInterface can be called from script in a WebView this object is
     * added to; trackProperty forwards to the singleton's track.
     */
    public static class JsBridge {

        @JavascriptInterface
        public void trackProperty(String event, String properties){
            String message = event + "属性：" + properties;
            if (Logger.debugEnabled){
                Log.v("调用JS接口，",message);
            }
            try {
                // Invalid JSON is logged and no event is tracked; the event name is then still
                // checked by track.
                JSONObject jsonObject = new JSONObject(properties);
                ValtaZaSDK.getInstance().track(event,jsonObject);
            } catch (JSONException e) {
                Logger.error(LOG_TAG, "传入的json String有误。：" + properties, e);
            }
        }

        @JavascriptInterface
        public void autoTrackProperty(String event, String properties){
        }

        @JavascriptInterface
        public void identifyProperty(String method,String properties){
        }

    }

}
