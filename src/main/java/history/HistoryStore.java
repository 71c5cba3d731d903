/*
 * Read-aloud records are stored as rows in a single SQLite table. getInstance lazily builds the
 * one helper on the application context. The constructor opens the writable database at once, so
 * the first getInstance call creates the table through onCreate and does that disk work on the
 * calling thread. add copies an entry's five fields into a new row, with _id assigned by the
 * database; both methods are synchronized.
 */
package history;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The history of what was read, kept in the Timeline table of an SQLite database. One instance
 * per process, shared by the notification service and the incoming-call receiver.
 */
public class HistoryStore extends SQLiteOpenHelper {
    private static HistoryStore instance;

    public final SQLiteDatabase database;

    private HistoryStore(Context context) {
        super(context, "history.db", null, 1);
        // Opened once and kept for the life of the instance; nothing here closes it.
        database = getWritableDatabase();
    }

    public static synchronized HistoryStore getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to an activity.
            instance = new HistoryStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Timeline (_id INTEGER PRIMARY KEY AUTOINCREMENT, _packageName TEXT, _appName TEXT,"
                + " _readTitle TEXT, _readContents TEXT, _occurredDate INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void add(HistoryEntry entry) {
        ContentValues values = new ContentValues();
        values.put("_packageName", entry.packageName);
        values.put("_appName", entry.appName);
        values.put("_readTitle", entry.title);
        values.put("_readContents", entry.contents);
        values.put("_occurredDate", entry.occurredDate);
        // The returned row id, or -1 on failure, is discarded, so a failed insert goes unnoticed.
        database.insert("Timeline", null, values);
    }
}
