/*
 * Holds one static StatsSink and forwards both report forms to it; with no sink set, reports are
 * dropped without error.
 */
package ads;

import android.content.Context;

import org.json.JSONObject;

/**
 * Dispatcher of stats.
 */
public class StatsDispatcher {

    private static StatsSink sink;

    public static StatsSink getSink() {
        return sink;
    }

    public static void setSink(StatsSink sink) {
        StatsDispatcher.sink = sink;
    }

    public static void report(Context context, String actionKey, JSONObject obj) {
        if(sink == null) {
            return;
        }
        sink.report(context, actionKey, obj);
    }

    public static void report(Context context, String actionKey, String actionValue) {
        if(sink == null) {
            return;
        }
        sink.report(context, actionKey, actionValue);
    }

}
