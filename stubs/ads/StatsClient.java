/*
 * Stand-in for the stats SDK client ("Pasta"). It keeps the events it receives in memory, where a
 * test can read them, and sends nothing anywhere.
 */
package ads;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StatsClient {

    /** Start-up settings of the client; the stand-in only keeps them. */
    public static class Builder {
        public Context context;
        public boolean debug;
        public String environment;
        public String reportUrl;
        public String apiUrl;
        public boolean logEnabled;
        public boolean testMode;
    }

    private static final String KEY_CLIENT_ID = "stats_client_id";
    private static final List<String> events = new ArrayList<String>();
    private static final List<String> reportedEvents = new ArrayList<String>();
    private static Builder config;

    public static synchronized void init(Builder builder) {
        config = builder;
    }

    /** Works before init: the id is made once and kept in the default SharedPreferences. */
    public static synchronized String getClientId(Context context) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    public static void startSession(Context context) {
        record("session_start", "");
    }

    public static void endSession(Context context) {
        record("session_end", "");
    }

    public static void logEvent(Context context, String key, String value) {
        record(key, value);
    }

    public static void logEvent(Context context, String key, String value, Number number) {
        record(key, value + "=" + number);
    }

    public static void logEventJson(Context context, String key, JSONObject json) {
        record(key, String.valueOf(json));
    }

    /** The periodic report: the held events count as reported. Returns how many there were. */
    public static synchronized int report(Context context) {
        int count = events.size();
        reportedEvents.addAll(events);
        events.clear();
        return count;
    }

    /** Events received and not yet reported, each as "key=value". */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    public static synchronized List<String> getReportedEvents() {
        return new ArrayList<String>(reportedEvents);
    }

    private static synchronized void record(String key, String value) {
        events.add(key + "=" + value);
    }
}
