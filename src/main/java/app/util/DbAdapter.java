/*
 * Queues statistics events as JSON text in a SQLite table whose AUTOINCREMENT key keeps insertion
 * order. Callers store events with insertEvent, read the oldest batch with getPendingEvents and,
 * after a successful upload, pass that batch's last id to deleteEvents. Because deletion goes by
 * id range, events inserted while a batch is being uploaded get higher ids and are not deleted.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件的本地存储：事件按存入顺序编号，上传时按编号成批取出，上传成功后删除。
 */
public class DbAdapter {
    public static final String DB_NAME = "valtaza_events.db";
    public static final String TABLE = "events";
    /** 每批上传的最大事件数 */
    public static final int BATCH_SIZE = 50;

    private final SQLiteOpenHelper helper;

    public DbAdapter(Context context) {
        // Schema version 1; onUpgrade does nothing, so a higher version would keep the existing
        // table unchanged.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public int getEventCount() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    /** 存入一个事件，返回存入后的事件数 */
    public int insertEvent(JSONObject event) {
        ContentValues values = new ContentValues();
        values.put("data", event.toString());
        helper.getWritableDatabase().insert(TABLE, null, values);
        // The count is a separate query after the insert and covers every row not yet deleted.
        return getEventCount();
    }

    /** 最早的一批事件：(本批最后一个编号, 事件数组)；无事件时为 null */
    public Pair<String, JSONArray> getPendingEvents() {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"_id", "data"},
                null, null, null, null, "_id ASC", String.valueOf(BATCH_SIZE));
        try {
            JSONArray events = new JSONArray();
            String lastId = null;
            while (cursor.moveToNext()) {
                // lastId is taken before parsing, so a row with unreadable JSON is left out of the
                // array but still falls inside the range that deleteEvents removes.
                lastId = cursor.getString(0);
                try {
                    events.put(new JSONObject(cursor.getString(1)));
                } catch (JSONException e) {
                    Logger.error("app.util.DbAdapter", "本地事件数据有误，跳过", e);
                }
            }
            // Null only when the table has no rows; a batch whose rows all fail to parse still
            // gives a pair with an empty array.
            return lastId == null ? null : Pair.create(lastId, events);
        } finally {
            cursor.close();
        }
    }

    /** 删除编号不大于 lastId 的事件（已上传的一批） */
    public void deleteEvents(String lastId) {
        helper.getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{lastId});
    }
}
