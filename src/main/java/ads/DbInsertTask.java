package ads;

import android.content.ContentValues;
import android.database.SQLException;

/**
 * Inserts one event row into the event table. A failed write loses that event only.
 */
final class DbInsertTask implements Runnable {
    private final EventStore store;
    private final ContentValues values;

    DbInsertTask(EventStore store, ContentValues values) {
        this.store = store;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            store.dbHelper.getWritableDatabase().insert("x9580", null, values);
        } catch (SQLException e) {
            AdLog.log("EventStore", "insert failed", e);
        }
    }
}
