/*
 * A singleton that forwards session starts, session ends and named events to StatsClient using the
 * application context. An event can carry a string value, a JSON body or a number.
 */
package ads;

import android.content.Context;

import org.json.JSONObject;

public class StatsReportHelper {
    private static final String TAG = "StatsReportHelper";
    private static final boolean DEBUG = false;
    private static StatsReportHelper sInstance;

    private Context appContext;

    private StatsReportHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Creation is locked on the class. Only the first caller's context is used, reduced to its
     * application context.
     */
    public static StatsReportHelper getInstance(Context context) {
        synchronized (StatsReportHelper.class) {
            if (sInstance == null) {
                sInstance = new StatsReportHelper(context);
            }
        }
        return sInstance;
    }

    public void reportStartSession() {
        StatsClient.startSession(appContext);
    }

    public void reportEndSession() {
        StatsClient.endSession(appContext);
    }

    public void reportEvent(String event, String value) {
        StatsClient.logEvent(appContext, event, value);
    }
    public void reportEventJson(String event, JSONObject json) {
        StatsClient.logEventJson(appContext, event, json);
    }

    /**
     * Same as reportEvent, but also passes a numeric value to StatsClient.
     */
    public void reportEventValue(String event, String value, Number number) {
        StatsClient.logEvent(appContext, event, value, number);
    }
}
