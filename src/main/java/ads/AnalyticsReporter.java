/*
 * Sends the app's analytics through one shared StatsReportHelper: session start and end, named
 * events whose Bundle parameters become a JSONObject, and six fixed activity levels that each map
 * to their own event name under the key "class".
 */
package ads;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static front for StatsReportHelper. init must come first, because every other method dereferences
 * client. Repeated init calls keep the first client.
 */
public class AnalyticsReporter {
    public static final String EVENT_CLASS_KEY = "class";
    public static final String EVENT_ACT1 = "act1";
    public static final String EVENT_ACT2 = "act2";
    public static final String EVENT_ACT3 = "act3";
    public static final String EVENT_ACT4 = "act4";
    public static final String EVENT_ACT5 = "act5";
    public static final String EVENT_ACT6 = "act6";

    public static final int ACTIVE_LEVEL_1 = 1;
    public static final int ACTIVE_LEVEL_2 = 2;
    public static final int ACTIVE_LEVEL_3 = 3;
    public static final int ACTIVE_LEVEL_4 = 4;
    public static final int ACTIVE_LEVEL_5 = 5;
    public static final int ACTIVE_LEVEL_6 = 6;

    /**
     * Set once by init and never replaced or cleared afterwards.
     */
    private static StatsReportHelper client;

    private AnalyticsReporter() {
        // cannot be instantiated
    }

    public static void init(Context context) {
        if (client == null) {
            client = StatsReportHelper.getInstance(context);
        }
    }

    public static void startSession() {
        client.reportStartSession();
    }

    public static void endSession() {
        client.reportEndSession();
    }

    /**
     * Copies each Bundle entry with putOpt, which leaves out entries whose value is null. A value
     * JSONObject rejects, such as a NaN double, is logged and skipped while the other keys are
     * still copied, so reportEventJson is always called, possibly with fewer parameters.
     */
    public static void reportEvent(@NonNull String event, @NonNull Bundle parameters) {
        JSONObject info = new JSONObject();
        for (String key : parameters.keySet()) {
            try {
                info.putOpt(key, parameters.get(key));
            } catch (JSONException e) {
                Logger.error("report error", e);
            }
        }
        client.reportEventJson(event, info);
    }

    /**
     * Each valid level sends value 1 for its own event name under "class". Levels 2 to 6 then end
     * the session; level 1 does not. For example, level 3 sends ("class", "act3", 1) and then
     * calls reportEndSession. Any other level, including 0, throws IllegalArgumentException before
     * anything is sent.
     */
    public static void reportActiveLevel(int level) {
        switch (level) {
            case ACTIVE_LEVEL_1:
                client.reportEventValue(EVENT_CLASS_KEY, EVENT_ACT1, 1);
                break;
            case ACTIVE_LEVEL_2:
                client.reportEventValue(EVENT_CLASS_KEY, EVENT_ACT2, 1);
                client.reportEndSession();
                break;
            case ACTIVE_LEVEL_3:
                client.reportEventValue(EVENT_CLASS_KEY, EVENT_ACT3, 1);
                client.reportEndSession();
                break;
            case ACTIVE_LEVEL_4:
                client.reportEventValue(EVENT_CLASS_KEY, EVENT_ACT4, 1);
                client.reportEndSession();
                break;
            case ACTIVE_LEVEL_5:
                client.reportEventValue(EVENT_CLASS_KEY, EVENT_ACT5, 1);
                client.reportEndSession();
                break;
            case ACTIVE_LEVEL_6:
                client.reportEventValue(EVENT_CLASS_KEY, EVENT_ACT6, 1);
                client.reportEndSession();
                break;
            default:
                throw new IllegalArgumentException("Invalid active level (" + level + ")");
        }
    }
}
