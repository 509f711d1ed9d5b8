/*
 * Hands out one stored time stamp. The first call of getTimeStamp records the current wall-clock
 * time in the default SharedPreferences, and later calls return that stored value.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The lock-screen module's time stamp, which cooperating apps compare with theirs
 * (DuCandyInstallChecker): the time this app first asked for it.
 */
public class CandySettings {
    private static final String KEY_TIME_STAMP = "du_candy_time_stamp";
    private static CandySettings instance;
    private final SharedPreferences prefs;

    private CandySettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized CandySettings getInstance(Context context) {
        if (instance == null) {
            instance = new CandySettings(context);
        }
        return instance;
    }

    public long getTimeStamp() {
        long timeStamp = prefs.getLong(KEY_TIME_STAMP, 0);
        // Zero marks a stamp that was never written; nothing here clears the stored value, so it
        // stays fixed after the first call.
        if (timeStamp == 0) {
            timeStamp = System.currentTimeMillis();
            prefs.edit().putLong(KEY_TIME_STAMP, timeStamp).apply();
        }
        return timeStamp;
    }
}
