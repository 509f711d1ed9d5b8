/*
 * Builds small JSON payloads for the clean, ad-failure and recommend events and hands them to
 * StatsDispatcher, which passes them to the sink if one is set. The two report overloads forward
 * their arguments unchanged. If building a payload throws JSONException, the exception is logged
 * at debug level and that event is not sent.
 */
package ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report stats information.
 */
public class StatsReporter {
    private static final String TAG = "StatsReporter";

    public static void report(Context context, String actionKey, JSONObject obj) {
        StatsDispatcher.report(context, actionKey, obj);
    }

    public static void report(Context context, String actionKey, String actionValue) {
        StatsDispatcher.report(context, actionKey, actionValue);
    }

    /**
     * Only delegates; the state is read when this is called, not cached.
     */
    public static void reportCleanOps(Context context) {
        reportCleanState(context);
    }

    private static void reportCleanState(Context context){
        // Sends the switch's current state from ConfigManager as a JSON boolean.
        boolean isOpened = ConfigManager.getInstance(context).isCleanerSwitchOn();
        JSONObject obj = new JSONObject();
        try {
            obj.put(StatsKeys.CLEAN_OPS_KEY, isOpened);
            StatsReporter.report(context, StatsKeys.CLEAN_STATE_EVENT, obj);
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
    }
    /**
     * CleanWindow calls this when the clean content is first attached to its window.
     */
    public static void reportCleanSuccess(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StatsKeys.CLEAN_ACTION_KEY, StatsKeys.CLEAN_ACTION_SUCCESS_VALUE);
            StatsReporter.report(context, StatsKeys.CLEAN_ACTION_EVENT, obj);
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }

    }

    public static void reportCleanPaid(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StatsKeys.CLEAN_ACTION_KEY, StatsKeys.CLEAN_PAID_VALUE);
            StatsReporter.report(context, StatsKeys.CLEAN_ACTION_EVENT, obj);
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * Any action string may be sent, under CLEAN_EVENT, an event separate from the one used for
     * success and paid.
     */
    public static void reportCleanAction(Context context, String action) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StatsKeys.CLEAN_ACTION_KEY, action);
            StatsReporter.report(context, StatsKeys.CLEAN_EVENT, obj);
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    public static void reportAdFailure(Context context, String reason) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StatsKeys.AD_FAIL_REASON_KEY, reason);
            // With adSource null, put removes the key, so only the reason is sent.
            obj.put(StatsKeys.AD_FAIL_SOURCE_KEY, StatsKeys.adSource);
            StatsReporter.report(context, StatsKeys.AD_FAIL_EVENT, obj);
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    public static void reportRecommendShow(Context context, String source) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StatsKeys.ACTION_KEY, StatsKeys.RECOMMEND_SHOW_VALUE);
            obj.put(StatsKeys.RECOMMEND_SOURCE_KEY, source);
            StatsReporter.report(context, StatsKeys.RECOMMEND_EVENT, obj);
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    public static void reportRecommendClick(Context context, String source) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StatsKeys.ACTION_KEY, StatsKeys.RECOMMEND_CLICK_VALUE);
            obj.put(StatsKeys.RECOMMEND_SOURCE_KEY, source);
            StatsReporter.report(context, StatsKeys.RECOMMEND_EVENT, obj);
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * The reason goes in as a JSON number, not a string.
     */
    public static void reportRecommendFailure(Context context, int reason) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StatsKeys.RECOMMEND_FAIL_REASON_KEY, reason);
            StatsReporter.report(context, StatsKeys.RECOMMEND_FAIL_EVENT, obj);
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
    }
}
