/*
 * Persists TimeRecord entries in a one-table SQLite database, storing each record's label,
 * timestamp and parameters as a JSON string. add appends a row, getLast rebuilds the most recently
 * inserted record, and clear deletes every row. A writable database is opened in the constructor
 * and reused until close.
 */
package core.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.Iterator;

public class EventStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "event_store.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "records";

    private final SQLiteDatabase database;

    public EventStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here runs onCreate on first use, so the table exists before any add or getLast.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, timestamp INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so stored records are discarded rather than
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void add(TimeRecord record) {
        try {
            String data = new JSONObject(record.getParams()).toString();
            // Values are bound as arguments instead of being joined into the SQL text. A failure
            // is logged and the record is not stored.
            database.execSQL("INSERT INTO " + TABLE_NAME + " (label, timestamp, data) VALUES (?, ?, ?)",
                    new Object[]{record.getLabel(), record.getTimestamp(), data});
        } catch (Exception e) {
            AppLog.errorException(e);
        }
    }

    public TimeRecord getLast() {
        Cursor c = null;
        try {
            // Autoincrement ids only grow, so the highest id is the most recently inserted row.
            c = database.rawQuery("SELECT label, timestamp, data FROM " + TABLE_NAME
                    + " ORDER BY id DESC LIMIT 1", null);
            if (c.moveToNext()) {
                TimeRecord record = new TimeRecord(c.getString(0), c.getLong(1));
                JSONObject data = new JSONObject(c.getString(2));
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values are read back with optString, so non-string JSON values return as
                    // their text form.
                    record.put(key, data.optString(key));
                }
                return record;
            }
        } catch (Exception e) {
            AppLog.errorException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Returns null when the table is empty or reading fails.
        return null;
    }

    public void clear() {
        database.delete(TABLE_NAME, null, null);
    }

    @Override
    public void close() {
        database.close();
        super.close();
    }
}
