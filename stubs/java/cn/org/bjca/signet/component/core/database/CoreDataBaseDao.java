/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): its
 * local store, one SQLite table of (user id, key, value): certificates, PIN-encrypted private keys, names,
 * settings. */
package cn.org.bjca.signet.component.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.org.bjca.signet.component.core.exceptions.SignetApiException;

import java.util.LinkedHashMap;
import java.util.Map;

public class CoreDataBaseDao extends SQLiteOpenHelper {

    private static CoreDataBaseDao instance;

    private final Context context;

    private CoreDataBaseDao(Context context) {
        super(context, "signet_core.db", null, 1);
        this.context = context;
    }

    public static synchronized CoreDataBaseDao getDaoInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new CoreDataBaseDao(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE info (uuid TEXT NOT NULL, key TEXT NOT NULL, value TEXT, PRIMARY KEY (uuid, key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void updateInfo(String uuid, String keyName, String value) throws SignetApiException {
        try {
            ContentValues values = new ContentValues();
            values.put("uuid", uuid);
            values.put("key", keyName);
            values.put("value", value);
            getWritableDatabase().insertWithOnConflict("info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            throw new SignetApiException(e.getMessage());
        }
    }

    /** The value, or "" when there is none. */
    public String getInfo(String uuid, String keyName) throws SignetApiException {
        try (Cursor c = getReadableDatabase().query("info", new String[]{"value"}, "uuid = ? AND key = ?",
                new String[]{uuid, keyName}, null, null, null)) {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        } catch (SQLiteException e) {
            throw new SignetApiException(e.getMessage());
        }
    }

    /** Every user id that has a value under keyName, with that value. */
    public Map<String, String> getInfos(String keyName) throws SignetApiException {
        Map<String, String> infos = new LinkedHashMap<>();
        try (Cursor c = getReadableDatabase().query("info", new String[]{"uuid", "value"}, "key = ?",
                new String[]{keyName}, null, null, null)) {
            while (c.moveToNext()) {
                infos.put(c.getString(0), c.getString(1));
            }
            return infos;
        } catch (SQLiteException e) {
            throw new SignetApiException(e.getMessage());
        }
    }

    public void deleteInfo(String uuid, String keyName) throws SignetApiException {
        try {
            getWritableDatabase().delete("info", "uuid = ? AND key = ?", new String[]{uuid, keyName});
        } catch (SQLiteException e) {
            throw new SignetApiException(e.getMessage());
        }
    }
}
