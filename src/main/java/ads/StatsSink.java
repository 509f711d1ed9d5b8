package ads;

import android.content.Context;

import org.json.JSONObject;

/**
 * Receives the stats data sent by the reporting APIs.
 */
public interface StatsSink {
    /**
     * Implementations decide where each event is sent; there is one overload for string values and
     * one for JSON values.
     */
    void report(Context context, String key, String value);

    void report(Context context, String key, JSONObject jsonObject);

}
