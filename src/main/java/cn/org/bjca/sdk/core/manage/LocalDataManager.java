/*
 * Keeps SDK data in one private SharedPreferences file, "ywqData", reached through a weakly held
 * application context that init sets. init must run first: until then, or once the context is
 * collected, string getters return "", int getters -1 and boolean getters false, while save,
 * remove and clear do nothing. The first init in a process also starts the security engine and
 * copies legacy values once, guarded by a "hadCompatible" flag in the same file. Every init then
 * tries to derive "userId" from the user's certificate. All writes use commit, so they finish
 * before the call returns.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.bean.BusinessBean;
import cn.org.bjca.sdk.core.inner.bean.UserInnerBean;
import cn.org.bjca.sdk.core.inner.codec.TokenCodec;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class LocalDataManager {

    private static final String DATA_FILE = "ywqData";
    /**
     * Holds the application context, not the caller's context, so an Activity is not kept alive;
     * it is set only once per process.
     */
    private static WeakReference<Context> mContextRef;

    public static void init(Context context) {
        // Only the first call sets the reference; later calls with another context keep the first
        // one.
        if (mContextRef == null) {
            mContextRef = new WeakReference<>(context.getApplicationContext());
            WSecurityEnginePackage.init(mContextRef.get());
            // Migration runs before initUserId, so a msspId copied from legacy data can be used in
            // the same init.
            initDataForOldData();
        }
        // Runs on every init, not only the first, so a userId missing earlier is retried.
        initUserId();
    }

    private static void initUserId() {
        // getString returns "" for a missing key, so isEmpty covers both absent and blank values.
        // The lookup runs only when userId is not yet stored and a msspId is.
        if (TextUtils.isEmpty(getString("userId"))
                && !TextUtils.isEmpty(getString("msspId"))) {
            String cert = SignetManager.getCert(mContextRef.get());
            if (!TextUtils.isEmpty(cert)) {
                // The open id read from the certificate extension is stored after
                // TokenCodec.removeMarkers, so later inits skip the lookup.
                save("userId", TokenCodec.removeMarkers(SignetManager.getOpenIdByCert(mContextRef.get(), cert)));
            }
        }
    }

    private static SharedPreferences getPreferences() {
        // A null result is the "not ready" signal that every getter and setter below checks.
        if (mContextRef == null || mContextRef.get() == null) return null;
        return mContextRef.get()
                .getApplicationContext()
                .getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    /**
     * A null value writes nothing and keeps any earlier entry; other objects are stored as their
     * Gson JSON text.
     */
    public static void save(String key, Object value) {
        SharedPreferences preferences = getPreferences();
        if (value != null) {
            Gson gson = new Gson();
            String s = gson.toJson(value);
            if (preferences != null) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString(key, s);
                edit.commit();
            }
        }
    }

    /**
     * When the store is unavailable this returns "", not defValue.
     */
    public static String get(String key, String defValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) return "";
        return preferences.getString(key, defValue);
    }

    public static String getString(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) return "";
        return preferences.getString(key, "");
    }

    /**
     * -1 means either a missing key or an unavailable store; the caller cannot tell them apart.
     */
    public static int getInt(String key) {
        SharedPreferences preferences = getPreferences();
        return preferences != null ? preferences.getInt(key, -1) : -1;
    }

    public static boolean getBoolean(String key) {
        SharedPreferences preferences = getPreferences();
        return preferences != null && preferences.getBoolean(key, false);
    }

    public static void save(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    /**
     * Returns false when the store is unavailable, even if defValue is true.
     */
    public static boolean get(String key, boolean defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences != null && preferences.getBoolean(key, defValue);
    }

    public static void save(String key, int value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    /**
     * Returns -1, not defValue, when the store is unavailable.
     */
    public static int get(String key, int defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? -1 : preferences.getInt(key, defValue);
    }

    public static boolean remove(String key) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(key);
            // Reports the commit result; false also when the store is unavailable.
            return edit.commit();
        }
        return false;
    }

    public static void clear() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            // This also removes the "hadCompatible" flag, so legacy data is copied again on the
            // first init of the next process.
            edit.clear();
            edit.commit();
        }
    }

    /**
     * 此处为旧数据做兼容
     */
    private static void initDataForOldData() {
        //首次新版本进入时直接兼容所有旧版本存在的业务数据
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            // A missing flag reads as false, so a fresh install or upgrade takes the copy path
            // once.
            boolean hadCompatible = preferences.getBoolean("hadCompatible", false);
            if (!hadCompatible) {
                String appId = LegacyDataReader.getAppIdInfo(mContextRef.get());
                String msspId = LegacyDataReader.getMsspId(mContextRef.get());

                UserInnerBean userBean = LegacyDataReader.getUserBean(mContextRef.get());
                String stamp = userBean.getStampValue();
                String stampPic = userBean.getStampPic();

                String cookie = LegacyDataReader.getCookie(mContextRef.get());
                // The legacy cookie is stored as-is under "cookie" and also parsed as BusinessBean
                // JSON; only a non-empty stampType from it is saved.
                if (cookie != null) {
                    Gson gson = new Gson();
                    save("cookie", cookie);
                    BusinessBean businessBean = gson.fromJson(cookie, BusinessBean.class);
                    String stampType = businessBean.getStampType();
                    if (!TextUtils.isEmpty(stampType)) {
                        save("stampType", stampType);
                    }
                }
                // Empty legacy values are skipped, so they never overwrite entries in the new
                // store.
                if (!TextUtils.isEmpty(msspId)) {
                    save("msspId", msspId);
                }
                if (!TextUtils.isEmpty(appId)) {
                    save("appId", appId);
                }
                if (!TextUtils.isEmpty(stamp)) {
                    save("stamp", stamp);
                }
                if (!TextUtils.isEmpty(stampPic)) {
                    save("stampPic", stampPic);
                }
            }
            //防止重复兼容
            edit.putBoolean("hadCompatible", true);
            // This editor was opened before the save calls, which commit through editors of their
            // own; this commit writes only the flag. The flag is set even when it was already
            // true.
            edit.commit();
        }
    }

}
