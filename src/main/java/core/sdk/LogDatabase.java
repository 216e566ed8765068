/*
 * Keeps log entries in a local SQLite table and exposes them through the ViewHost methods.
 * setState inserts an entry, getState reads one row and bind deletes a row by id. hide deletes
 * through a decoded table name, and show closes the connection. One writable handle, opened in the
 * constructor, serves the other methods.
 */
package core.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper subclass that stores {@link LogEntry} rows in a local database.
 */
public class LogDatabase extends SQLiteOpenHelper implements ViewHost {

  private SQLiteDatabase database;

  public LogDatabase(Context context) {
    super(context, StringDecoder.decode(""), null, 2);
    init(context);
  }

  @Override
  public void init(Context context) {
    database = getWritableDatabase();
  }

  @Override
  public void setState(LogEntry logEntry) {

    // With caching off, entries are dropped without any log line.
    if (!GlobalConfig.cacheEnabled) {
      return;
    }

    try {
      // Type and data go in as bind arguments, so their text is never spliced into the SQL.
      database.execSQL(StringDecoder.decode(""), new Object[]{logEntry.getType(), logEntry.getData()});
    }
    catch (Exception e) {
      AppLog.debug("", StringDecoder.decode(""));
      AppLog.errorException(e);
    }
  }

  @Override
  public void hide() {
    database.delete(StringDecoder.decode(""), "", new String[] { });
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(StringDecoder.decode(""));
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    AppLog.infoWithTag("", StringDecoder.decode("") + oldVersion + StringDecoder.decode("") + newVersion);
    db.execSQL(StringDecoder.decode(""));
    db.execSQL(StringDecoder.decode(""));
  }

  @Override
  public void show() {
    // After closing, the other methods fail until init opens the database again.
    database.close();
  }

  @Override
  public LogEntry getState() {

    try (Cursor c = database.rawQuery(StringDecoder.decode(""), null)) {

      // Only the first row of the result becomes an entry. Null comes back when there is no row or
      // the query fails.
      if (c.moveToNext()) {

        int id = c.getInt(c.getColumnIndex(""));
        String type = c.getString(c.getColumnIndex(StringDecoder.decode("")));
        String data = c.getString(c.getColumnIndex(StringDecoder.decode("")));

        return new LogEntry(id, type, data);
      }
    }
    catch (Exception e) {
      AppLog.debug("", StringDecoder.decode(""));
      AppLog.errorException(e);
    }

    return null;
  }

  @Override
  public void bind(LogEntry logEntry) {

    try {
      // The id travels as a string argument for the where clause.
      database.delete(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{"" + logEntry.getId()});
    }
    catch (Exception e) {
      AppLog.debug("", StringDecoder.decode(""));
      AppLog.errorException(e);
    }
  }

}
