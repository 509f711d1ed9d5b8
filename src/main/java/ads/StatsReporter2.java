package ads;

import android.content.Context;

import org.json.JSONObject;

/**
 * Thin forwarder to StatsClient that keeps only the application context, so no activity is held by
 * the singleton.
 */
public class StatsReporter2 {
    private static final String TAG = "StatsReportHelper";
    private static final boolean DEBUG = false;
    private static StatsReporter2 sInstance;

    private Context appContext;

    private StatsReporter2(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Locks on every call, not only the first. The first caller's context decides the one stored.
     */
    public static StatsReporter2 getInstance(Context context) {
        synchronized (StatsReporter2.class) {
            if (sInstance == null) {
                sInstance = new StatsReporter2(context);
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

    public void reportEventValue(String event, String value, Number number) {
        StatsClient.logEvent(appContext, event, value, number);
    }
}
