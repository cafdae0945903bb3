/*
 * Helpers for the statistics code: a same-day test in the local calendar, a merge of two JSON
 * objects into a new one, and loading configuration from the app manifest's meta-data into
 * StatSettings. None of them keeps state. loadManifestConfig only overwrites settings fields whose
 * meta-data entry exists, so values set earlier stay when the manifest leaves a key out.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

import analysis.stat.StatSettings;

public class AppUtils {
    /** 清单 application 下的 meta-data 名称 */
    public static final String META_APP_KEY = "VALTAZA_APPKEY";
    public static final String META_CHANNEL = "VALTAZA_CHANNEL";
    public static final String META_UPLOAD_URL = "VALTAZA_UPLOAD_URL";
    public static final String META_DEVICE_URL = "VALTAZA_DEVICE_URL";

    /** 时间点是否不在今天（本地时区） */
    public static boolean isDifferentDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Year and day of year must both match; comparing the day of year alone would treat the
        // same date in another year as today.
        return then.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
    }

    /** base 的副本，再放入 extra 的各项（同名时 extra 优先） */
    public static JSONObject mergeJson(JSONObject base, JSONObject extra) throws JSONException {
        JSONObject merged = new JSONObject();
        // base is copied first and extra second, so a key present in both ends up with extra's
        // value; a null object is skipped, so mergeJson(null, null) gives an empty object.
        for (JSONObject json : new JSONObject[]{base, extra}) {
            JSONArray names = json == null ? null : json.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.getString(i);
                merged.put(name, json.get(name));
            }
        }
        return merged;
    }

    /** 从清单 meta-data 读取 appKey、渠道与上传地址，有则覆盖 settings 中的值 */
    public static void loadManifestConfig(Context context, StatSettings settings) {
        Bundle meta;
        try {
            meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("app.util.AppUtils", "读取清单配置出错", e);
            // When the package can't be found, settings are left as they were.
            return;
        }
        if (meta == null) {
            return;
        }
        // String.valueOf also turns non-string meta-data values, such as a number given as
        // android:value, into text.
        if (meta.get(META_APP_KEY) != null) {
            settings.appKey = String.valueOf(meta.get(META_APP_KEY));
        }
        if (meta.get(META_CHANNEL) != null) {
            settings.channel = String.valueOf(meta.get(META_CHANNEL));
        }
        if (meta.get(META_UPLOAD_URL) != null) {
            settings.uploadUrl = String.valueOf(meta.get(META_UPLOAD_URL));
        }
        if (meta.get(META_DEVICE_URL) != null) {
            // The device URL entry is stored in debugUrl.
            settings.debugUrl = String.valueOf(meta.get(META_DEVICE_URL));
        }
    }
}
