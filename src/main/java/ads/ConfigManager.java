package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

/**
 * Stored state of the overlay cleaner (CleanWindow), in the default SharedPreferences. Its switch
 * is the clean-lock flag of CleanLockSettings.
 */
public class ConfigManager {
    /** Least time between two shows of the cleaner window. */
    static final long CLEANER_INTERVAL = DateUtils.HOUR_IN_MILLIS;
    static final String KEY_LAST_SHOW_TIME = "cleaner_last_show_time";
    private static final String KEY_SAVER_NOT_ENTER_TIMES = "saver_not_enter_times";
    private static final String KEY_CLEANER_SHOW_COUNT = "cleaner_show_count";

    private final Context context;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A light view over the stored values; every instance reads the same preferences. */
    public static ConfigManager getInstance(Context context) {
        return new ConfigManager(context);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isCleanerSwitchOn() {
        return CleanLockSettings.isEnabled(context);
    }

    /**
     * True once CLEANER_INTERVAL has passed since the last show (or the window was never shown).
     */
    public boolean isCleanerIntervalElapsed() {
        return System.currentTimeMillis() - prefs().getLong(KEY_LAST_SHOW_TIME, 0L) >= CLEANER_INTERVAL;
    }

    public void setCleanerLastShowTime() {
        prefs().edit().putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis()).apply();
    }

    public void resetSaverNotEnterTimes() {
        prefs().edit().putInt(KEY_SAVER_NOT_ENTER_TIMES, 0).apply();
    }

    /** Counts the cleans that ran to the end. */
    public void recordCleanerShow() {
        prefs().edit().putInt(KEY_CLEANER_SHOW_COUNT, prefs().getInt(KEY_CLEANER_SHOW_COUNT, 0) + 1).apply();
    }
}
