package ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.master.booster.BoostApplication;

/**
 * State of the rating dialog. Enabled, interval and maximum count are fixed local defaults.
 */
public class RatePrefs {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BoostApplication.getAppContext());
    }

    public static boolean isRated() {
        return prefs().getBoolean("rate_rated", false);
    }

    public static void setRated(boolean rated) {
        prefs().edit().putBoolean("rate_rated", rated).apply();
    }

    public static boolean isRateEnabled() {
        return true;
    }

    public static long getLastShowTime() {
        return prefs().getLong("rate_last_show_time", 0);
    }

    public static void setLastShowTime(long time) {
        prefs().edit().putLong("rate_last_show_time", time).apply();
    }

    public static int getIntervalHours() {
        return 24;
    }

    public static int getShowCount() {
        return prefs().getInt("rate_show_count", 0);
    }

    public static void setShowCount(int count) {
        prefs().edit().putInt("rate_show_count", count).apply();
    }

    public static int getMaxShowCount() {
        return 3;
    }
}
