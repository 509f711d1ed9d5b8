/*
 * Persists events in SQLite and uploads them in batches on its own background HandlerThread.
 * saveEvent queues the insert through TaskRunner and schedules an upload message 5 s later.
 * Message 4 fires at construction and then every hour, each time sending message 3, which runs two
 * upload passes. Each pass sends up to 100 recent rows of one type, gzip-compressed, and on HTTP
 * 200 deletes them along with every row a week old or older.
 */
package ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class EventStore implements Handler.Callback {
    private Handler handler;
    EventDbHelper dbHelper;

    EventStore(Context context) {
        dbHelper = new EventDbHelper(context);
        HandlerThread thread = new HandlerThread("xpts", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // Messages are handled by handleMessage on the background thread, so uploads and deletes
        // never run on the caller's thread.
        handler = new Handler(thread.getLooper(), this);
        handler.sendEmptyMessage(4);
    }

    // Uploads the newest events of a single type from the last week, then deletes them and all older rows.
    private void uploadPending() {
        // The cutoff is 7 days, 604,800,000 ms, which still fits in an int before it is widened to
        // long.
        long lastTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        String[] selectionArgs = {String.valueOf(lastTime)};
        String[] columns = {"_id", "content", "ls", "type"};
        ArrayList<Long> batchIds = new ArrayList<>(100);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Newest first and at most 100 rows; rows at or before the cutoff are never sent, only
            // deleted after a successful upload.
            cursor = db.query("x9580", columns, "ts > ?", selectionArgs, null, null, "ts DESC LIMIT 100 OFFSET 0");
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            JSONArray arr = new JSONArray();
            // 0 means no type has been chosen yet; the first row fixes the batch type and rows of
            // the other type are skipped. Example: rows of types 2, 1, 2 send two type-2 rows and
            // leave the type-1 row for the next pass.
            int type = 0;
            while (cursor.moveToNext()) {
                String content = cursor.getString(1);
                int dataType = cursor.getInt(3);
                if (type == 0) {
                    type = dataType;
                } else if (dataType != type) {
                    continue;
                }
                arr.put(new JSONObject(content));
                batchIds.add(cursor.getLong(0));
            }
            if (batchIds.isEmpty() || type == 0) {
                return;
            }
            // Rows are deleted only after a 200 response; on any failure they stay for a later
            // pass.
            if (upload(type, arr.toString())) {
                String[] where = {String.valueOf(lastTime)};
                // The transaction commits the age purge and the per-id deletes together.
                db.beginTransaction();
                try {
                    db.delete("x9580", "ts <= ? ", where);
                    SQLiteStatement stmt = db.compileStatement("DELETE FROM x9580 WHERE _id=?");
                    for (Long id : batchIds) {
                        stmt.bindLong(1, id);
                        stmt.executeUpdateDelete();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Type 1 goes to one endpoint and every other type to the other, both through the serverUrl
     * override; returns true only for status 200, and try-with-resources closes the response.
     */
    private static boolean upload(int type, String content) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gOut = new GZIPOutputStream(out);
            gOut.write(content.getBytes());
            // Closing before toByteArray is needed so the gzip trailer is written into the buffer.
            gOut.close();
            byte[] bytes = out.toByteArray();
            String url;
            MediaType mediaType = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(mediaType, bytes);
            if (1 == type) {
                url = NetworkClient.serverUrl("https://rr.adserver.example/cn/rp");
            } else {
                url = NetworkClient.serverUrl("https://rr.adserver.example/cn/rpb");
            }
            final Request request = NetworkClient.buildRequest()
                    .url(url)
                    .header("Content-Encoding", "gzip")
                    .post(body)
                    .build();
            NetworkClient.ensureClient();
            try (Response response = NetworkClient.client.newCall(request).execute()) {
                return response.code() == 200;
            }
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * The insert runs through TaskRunner, while the delayed message 3 asks the background thread
     * for an upload pass 5 s later.
     */
    final void saveEvent(int type, String content) {
        String sessionId = PolicyPrefs.getSessionId();
        ContentValues cv = new ContentValues();
        cv.put("ts", System.currentTimeMillis());
        cv.put("content", content);
        cv.put("ls", sessionId);
        cv.put("type", type);
        TaskRunner.execute(new DbInsertTask(this, cv));
        handler.sendEmptyMessageDelayed(3, 5000);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // Removing the other queued 3 messages collapses a burst of saves into a single
                // run.
                handler.removeMessages(3);
                uploadPending();
                // A second pass sends the type skipped by the first one, or the next 100 rows.
                uploadPending();
                return true;
            case 4:
                handler.removeMessages(4);
                handler.sendEmptyMessage(3);
                // Re-arms itself, so uploads also run hourly without new saves.
                handler.sendEmptyMessageDelayed(4, 1000 * 60 * 60);
                return true;
            default:
                // no-op
        }
        // Returning false for other messages lets the Handler fall back to its own handling.
        return false;
    }
}
