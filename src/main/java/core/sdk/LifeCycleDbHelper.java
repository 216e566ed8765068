/*
 * Opens a local SQLite database whose schema comes from one decoded statement in onCreate and is
 * built again through onCreate on upgrade.
 */
package core.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LifeCycleDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "ExampleLog.db";
    public static final String TABLE_NAME = "LifeCycle";
    public static final String ROW_ID = "";
    public static final String TYPE_COLUMN = "type";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String DATA_COLUMN = "data";
    /**
     * Removes every row of the LifeCycle table while keeping the table itself.
     */
    public static final String CLEAR_SQL = "DELETE FROM " + TABLE_NAME;


    public LifeCycleDbHelper(Context context) {
        // The file name comes from StringDecoder, not from DATABASE_NAME.
        super(context, StringDecoder.decode(""), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(""));
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Defers to SQLiteOpenHelper, whose default implementation throws when the stored version
        // is newer than DATABASE_VERSION.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(StringDecoder.decode(""));
        // onCreate runs after the decoded statement whatever the old version was.
        onCreate(db);
    }
}
