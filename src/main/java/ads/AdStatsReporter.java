package ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad SDK's own statistics: each request, result, show and click of a channel, and each policy
 * fetch, is stored through EventManager as a type-1 event.
 */
final class AdStatsReporter {

    /** A channel's request started. */
    static void report(String channel, long slotId, long start) {
        record(event("req", channel, slotId, start));
    }

    /** The waterfall finished: won by channel, or failed with error. */
    static void report(String channel, long slotId, long start, AdFailure error) {
        record(put(event("end", channel, slotId, start), "err", error.code));
    }

    /** A channel answered: adCount ads (error NONE) or a failure. */
    static void report(String channel, long slotId, long start, AdFailure error, int adCount) {
        record(put(put(event("res", channel, slotId, start), "err", error.code), "n", adCount));
    }

    /** A policy fetch ended with the given code. */
    static void report(String logId, int code, long start) {
        JSONObject event = event("policy", "", 0, start);
        record(put(put(event, "logId", logId), "code", code));
    }

    static void reportClick(long id, String slotId, String channel, long createTime) {
        record(put(event("click", channel, id, createTime), "slot", slotId));
    }

    static void reportExposure(long id, String slotId, String channel, long createTime) {
        record(put(event("exposure", channel, id, createTime), "slot", slotId));
    }

    static void reportShow(long id, String slotId, String channel, long createTime) {
        record(put(event("show", channel, id, createTime), "slot", slotId));
    }

    private static JSONObject event(String key, String channel, long sid, long start) {
        JSONObject event = new JSONObject();
        put(event, "key", key);
        put(event, "rc", channel);
        put(event, "sid", sid);
        put(event, "logId", PolicyManager.getInstance().policyId);
        put(event, "ts", start);
        return put(event, "dur", System.currentTimeMillis() - start);
    }

    private static JSONObject put(JSONObject event, String key, Object value) {
        try {
            event.put(key, value);
        } catch (JSONException ignored) {
        }
        return event;
    }

    private static void record(JSONObject event) {
        if (EventManager.instance != null) {
            EventManager.instance.recordEvent(event);
        }
    }
}
