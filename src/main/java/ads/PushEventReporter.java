package ads;

import android.content.Context;

import org.json.JSONObject;

/**
 * Where the push module sends its stats events.
 */
public interface PushEventReporter {
    void reportEventJson(Context context, String logTag, JSONObject json);

    void reportEvent(Context context, String logTag, String msg);
}
