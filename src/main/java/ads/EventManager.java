/*
 * Process-wide entry point for recording events; init must run once before instance is used. Each
 * record call serializes the JSON and passes it to the store with a type, 1 for events and 2 for
 * backups, and that type later selects the upload endpoint.
 */
package ads;

import android.content.Context;
import android.support.annotation.NonNull;

import org.json.JSONObject;

public final class EventManager {
    private final EventStore store;
    public static EventManager instance;

    private EventManager(Context context) {
        store = new EventStore(context);
    }

    public static synchronized void init(Context context) {
        if (null == instance) {
            instance = new EventManager(context);
        }
    }

    public final void recordEvent(@NonNull JSONObject result) {
        String json = result.toString();
        store.saveEvent(1, json);
    }

    public final void recordBackup(@NonNull JSONObject result) {
        String json = result.toString();
        store.saveEvent(2, json);
    }
}
