/*
 * Constants naming the stats events, the JSON keys inside them and the values sent under those
 * keys, all passed as plain strings or ints to the sink. StatsReporter sends several of them:
 * CLEAN_ACTION_EVENT with CLEAN_ACTION_KEY carries the success and paid values, AD_FAIL_EVENT
 * carries a reason and source, and RECOMMEND_EVENT carries ACTION_KEY with a show or click value.
 * Changing any value changes what the sink receives.
 */
package ads;

/**
 * Event names, keys and values of the stats reports.
 */
public class StatsKeys {
    public static final String FLOAT_EVENT = "flke";
    public static final String FLOAT_ACTION_KEY = "flac";
    public static final String FLOAT_ACTION_SHOW = "flacs";
    public static final String FLOAT_ACTION_CLICK = "flacc";
    public static final String FLOAT_ACTION_CLOSE = "flaccc";
    public static final String FLOAT_SWITCH_CLICK = "facsc";
    public static final String FLOAT_STATE_EVENT = "flstk";
    public static final String FLOAT_OPS_KEY = "flops";

    public static final String NOTIFICATION_EVENT = "noke";
    public static final String NOTIFICATION_ACTION_KEY = "noac";
    public static final String NOTIFICATION_ACTION_SHOW = "noacs";
    public static final String NOTIFICATION_ACTION_CLICK = "noacc";

    public static final String SAVER_EVENT = "sake";
    public static final String SAVER_ACTION_KEY = "saac";
    public static final String SAVER_ACTION_SHOW = "saacs";
    public static final String SAVER_ACTION_CLICK = "saacc";
    public static final String SAVER_SWITCH_CLICK = "sacsc";
    public static final String SAVER_SWITCH_SHOW = "sacss";
    public static final String SAVER_SWITCH_BACK_CLICK = "sacsbc";
    public static final String SAVER_STATE_EVENT = "sastk";
    public static final String SAVER_OPS_KEY = "saops";

    public static final String GAME_AD_EVENT = "gake";
    public static final String GAME_AD_LIST_EVENT = "galike";
    public static final String GAME_AD_LIST_GAME_KEY = "galigk";

    public static final String GAME_RECORD_EVENT = "grke";

    public static final String GAME_BATTERY_EVENT = "gbeke";

    public static final String GAME_AD_ACTION_KEY = "gaac";
    public static final String GAME_AD_ACTION_SHOW = "gaacs";
    public static final String GAME_AD_ACTION_CLICK = "gaaccl";
    public static final String GAME_AD_ACTION_START = "gaacst";
    public static final String GAME_AD_ACTION_ERROR = "gaace";
    public static final String GAME_AD_ACTION_REQUEST = "gaacr";
    public static final String GAME_AD_ACTION_BACK = "gaacbe";
    public static final String GAME_AD_ENTRY = "gaen";
    public static final String GAME_AD_INFO = "gaif";
    public static final String GAME_AD_IN_LIST = "gaisli";
    public static final String GAME_AD_UNINSTALLED_LIST = "gauist";
    public static final String GAME_AD_TITLE = "gatitl";
    public static final String GAME_AD_POSITION = "gaposi";

    public static final String AD_SHOW_EVENT = "adsk";
    public static final String AD_FAILURE_EVENT = "adfk";
    public static final String AD_ACTION_KEY = "adac";
    public static final String AD_ACTION_SHOW = "adacs";
    public static final String AD_ACTION_CLICK = "adacc";
    public static final String AD_CHANNEL = "adch";
    public static final String AD_LIST = "adlist";
    public static final String AD_UNINSTALLED_LIST = "aduist";
    public static final String AD_TYPE = "adty";
    public static final String AD_TYPE_B = "adtb";
    public static final String AD_TYPE_A = "adta";
    public static final String AD_TYPE_R = "adtr";
    public static final String AD_ENTRY = "aden";
    public static final String AD_FAILURE_REASON = "adfr";

    /**
     * CleanWindow.hide() sends AD_FAILURE_REASON_7 when the window closes before the clean
     * animation finishes.
     */
    public static final String AD_FAILURE_REASON_1 = "adfr1";
    public static final String AD_FAILURE_REASON_2 = "adfr2";
    public static final String AD_FAILURE_REASON_3 = "adfr3";
    public static final String AD_FAILURE_REASON_4 = "adfr4";
    public static final String AD_FAILURE_REASON_5 = "adfr5";
    public static final String AD_FAILURE_REASON_6 = "adfr6";
    public static final String AD_FAILURE_REASON_7 = "adfr7";
    public static final String AD_FAILURE_REASON_8 = "adfr8";

    public static final String GAME_START_EVENT = "gske";
    public static final String GAME_START_TIME = "gsti";

    public static final String FLOAT_UNINSTALLED_LIST = "fluist";
    public static final String NOTIFICATION_UNINSTALLED_LIST = "nouist";
    public static final String SAVER_UNINSTALLED_LIST = "sauist";
    public static final String GAME_AD_ENTRY_SHOW_EVENT = "gaensk";

    /**
     * reportCleanSuccess and reportCleanPaid send CLEAN_ACTION_EVENT, each with one value under
     * CLEAN_ACTION_KEY.
     */
    public static final String CLEAN_ACTION_EVENT = "cleke";
    public static final String CLEAN_ACTION_KEY = "cleac";
    public static final String CLEAN_ACTION_SUCCESS_VALUE = "cleacs";

    public static final String CLEAN_AD_SHOW_EVENT = "cadsk";
    /**
     * reportAdFailure sends this event, with its reason under AD_FAIL_REASON_KEY and adSource
     * under AD_FAIL_SOURCE_KEY.
     */
    public static final String AD_FAIL_EVENT = "cadfk";
    public static final String AD_FAIL_REASON_KEY = "cadfr";
    /**
     * Mutable and shared; whatever value it holds at the time of reportAdFailure is sent. While it
     * is null, JSONObject.put removes the source key, so the report has only the reason.
     */
    public static String adSource = null;
    public static final String AD_FAIL_SOURCE_KEY = "cadf";

    public static final String CLEAN_AD_ACTION_KEY = "cadac";
    public static final String CLEAN_AD_CHANNEL = "cadch";

    public static final String CLEAN_SETTING_ENTRY_CLICK = "clsec";
    public static final String CLEAN_SETTING_SWITCH_CLICK = "clssc";
    public static final String CLEAN_EVENT = "clsk";

    /**
     * reportCleanState sends this event with the cleaner switch state as a boolean under
     * CLEAN_OPS_KEY.
     */
    public static final String CLEAN_STATE_EVENT = "clstk";
    public static final String CLEAN_OPS_KEY = "clops";
    public static final String CLEAN_PAID_VALUE = "cpb";
    public static final String CLEAN_AD_FILL_A = "cafa";
    public static final String CLEAN_AD_FILL_B = "cafb";

    /**
     * reportRecommendShow and reportRecommendClick send this event with ACTION_KEY set to the show
     * or click value and the source under RECOMMEND_SOURCE_KEY.
     */
    public static final String RECOMMEND_EVENT = "crbak";
    public static final String RECOMMEND_SHOW_VALUE = "crbas";
    public static final String RECOMMEND_CLICK_VALUE = "crbac";
    public static final String ACTION_KEY = "action";
    public static final String RECOMMEND_SOURCE_KEY = "adsrc";
    public static final String RECOMMEND_FAIL_EVENT = "crbafk";
    public static final String RECOMMEND_FAIL_REASON_KEY = "crbafr";

    /**
     * Passed as ints to reportRecommendFailure, which puts them under RECOMMEND_FAIL_REASON_KEY.
     */
    public static final int RECOMMEND_FAIL_REASON_1 = 1;
    public static final int RECOMMEND_FAIL_REASON_2 = 2;
    public static final int RECOMMEND_FAIL_REASON_3 = 3;

    public static final String OTHER_GAME_ACTION_RECORD = "otrgm_act_rec";

}
