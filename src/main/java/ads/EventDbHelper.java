/*
 * Opens the local event database and defines its single table; any version change, up or down,
 * drops the table and recreates it, discarding all stored events.
 */
package ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class EventDbHelper extends SQLiteOpenHelper {
    public EventDbHelper(Context context) {
        super(context, "xps.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // ts is the insert time in milliseconds, ls the session id, type the value EventManager
        // passes (1 or 2), and content the event JSON.
        String sql = "CREATE TABLE IF NOT EXISTS x9580(_id INTEGER PRIMARY KEY AUTOINCREMENT,ts INTEGER,ls TEXT,type TEXT,content BLOB);";
        db.execSQL(sql);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS x9580");
        onCreate(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS x9580");
        onCreate(db);
    }
}
