/*
 * Stores string settings in the private preference file "signet_store" and only reads a second
 * file, "signet_store_old". Missing keys come back as an empty string.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;

/**
 * Signet的本地设置；getOldInfo读旧版本的设置文件
 */
public class ShareStoreUtil {

    private static final String FILE = "signet_store";

    private static final String OLD_FILE = "signet_store_old";

    public static void setInfo(Context context, String key, String value) {
        // commit writes synchronously on the calling thread.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getInfo(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getOldInfo(Context context, String key) {
        return context.getSharedPreferences(OLD_FILE, Context.MODE_PRIVATE).getString(key, "");
    }
}
