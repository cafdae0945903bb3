/*
 * Builds the JSON objects the event pipeline sends: a common envelope that custom and page-timing
 * events start from, and a device-information record sent at most once per calendar day. Both
 * methods read values from the shared StatSettings and from Preferences, so Preferences must be
 * initialised first. JSON errors are logged, not thrown, so callers get a possibly partial object,
 * or null from buildDeviceInfo when no record is due.
 */
package analysis.stat;

import app.util.AppUtils;
import app.util.Logger;
import app.util.Preferences;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.valtaza.analysis.util.DeviceInfoUtils;

public class BuildJson {
    /**
     * Single shared builder; it keeps no state of its own.
     */
    public static final BuildJson instance = new BuildJson();

    /**
     * Identity and session fields sit at the top level, while device and app details go in a
     * nested data object that callers later merge their own event data into. e_seq_id is the
     * session counter as a string, so a sessionCount of 5 gives "5".
     */
    public final JSONObject buildCommonParams(StatSettings statSettings) {
        JSONObject json = new JSONObject();
        try {
            json.put("pl", "and");
            json.put("sdk", "sg-and");
            json.put("sdkv", "1.0");
            json.put("dbg", statSettings.debugMode ? 1 : 0);
            json.put("ak", statSettings.appKey);
            json.put("tz", DeviceInfoUtils.getTimezoneOffset());
            json.put("ss_id", statSettings.sessionId);
            json.put("ect", System.currentTimeMillis());
            json.put("cuid", statSettings.cuid);
            json.put("did", statSettings.deviceId);
            json.put("e_seq_id", "" + statSettings.sessionCount);
            JSONObject data = new JSONObject();
            data.put("os", "Android");
            data.put("ov", DeviceInfoUtils.getOsVersion());
            data.put("an", statSettings.appName);
            data.put("vn", statSettings.appVersion);
            data.put("cn", statSettings.channel);
            data.put("net", "" + statSettings.networkMonitor.getNetworkType());
            int networkType = statSettings.telephonyManager.getNetworkType();
            // Maps TelephonyManager network-type codes to labels: 3, 8, 9, 10 and 15 give WCDMA, 1
            // gives GPRS, 13 gives LTE, and any other code is sent as its number, so 0 becomes
            // "0".
            data.put("mnet", (networkType == 3 || networkType == 8 || networkType == 9 || networkType == 10 || networkType == 15) ? "WCDMA" : networkType == 1 ? "GPRS" : networkType == 13 ? "LTE" : networkType + "");
            String simOperator = statSettings.telephonyManager.getSimOperator();
            data.put("cr", TextUtils.isEmpty(simOperator) ? "" : simOperator);
            // Identify properties, then user properties, are read from Preferences rather than
            // StatSettings and merged into data; a stored string that fails to parse is logged and
            // only that merge is skipped.
            String identifyPro = Preferences.instance.sharedPrefs.getString("identify_pro", "{}");
            try {
                data = AppUtils.mergeJson(data, new JSONObject(identifyPro));
            } catch (JSONException e) {
                Logger.error("com.valtaza.analysis.stat.BuildJson", "公共参数添加identify扩展参数错误", e);
            }
            String propertied = Preferences.instance.sharedPrefs.getString("propertied", "{}");
            try {
                data = AppUtils.mergeJson(data, new JSONObject(propertied));
            } catch (JSONException e2) {
                Logger.error("com.valtaza.analysis.stat.BuildJson", "公共参数添加property参数错误", e2);
            }
            json.put("data", data);
        } catch (JSONException e3) {
            Logger.error("com.valtaza.analysis.stat.BuildJson", "组装公共参数错误", e3);
        }
        return json;
    }

    public JSONObject buildDeviceInfo(StatSettings statSettings, Context context) {
        // Nothing is built when the current key differs from the initial one, or when a previous
        // upload time exists and falls on the same day; the worker turns a null here into a
        // scheduled event upload.
        if (!statSettings.currentKey.equals(statSettings.initialKey)) {
            return null;
        }
        long lastUploadTime = Preferences.instance.sharedPrefs.getLong("lastUploadDeviceInfoTime", -1L);
        if (lastUploadTime != -1 && !AppUtils.isDifferentDay(lastUploadTime)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("did", statSettings.deviceId);
            json.put("pl", "and");
            json.put("mkr", Build.BRAND);
            json.put("dv", Build.MODEL);
            json.put("rs", DeviceInfoUtils.getResolution(context));
            json.put("imei", DeviceInfoUtils.getImei(context));
            json.put("mac", DeviceInfoUtils.getMacAddress(context));
            json.put("lang", DeviceInfoUtils.getLanguage());
            json.put("tz", DeviceInfoUtils.getTimezoneOffset());
            // Seconds, unlike the millisecond ect field in the common envelope.
            json.put("date", System.currentTimeMillis() / 1000);
            Preferences.instance.put("did", statSettings.deviceId);
            return json;
        } catch (JSONException e) {
            Logger.error("com.valtaza.analysis.stat.BuildJson", "组装设备信息出错", e);
            return json;
        }
    }
}
