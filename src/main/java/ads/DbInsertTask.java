package ads;

import android.content.ContentValues;

/**
 * Inserts one event row into the event table.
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
        store.dbHelper.getWritableDatabase().insert("x9580", null, values);
    }
}
