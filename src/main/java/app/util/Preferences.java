/*
 * One shared wrapper around a single SharedPreferences file. init must run before put or any use
 * of sharedPrefs; until then sharedPrefs is null and those calls throw NullPointerException.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计 SDK 的本地配置（会话、用户标识、上传计数），存于 SharedPreferences。
 */
public class Preferences {
    public static final Preferences instance = new Preferences();

    public SharedPreferences sharedPrefs;

    public void init(Context context, String name) {
        sharedPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text, so Boolean true is read back as the
            // string "true", not as a boolean.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // later getLong already sees the new value.
        editor.apply();
    }
}
