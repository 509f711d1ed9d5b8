/*
 * Keeps a running point total under one key of the default SharedPreferences, reached through the
 * application's context.
 */
package ads;

import android.preference.PreferenceManager;

import com.master.booster.BoostApplication;

/**
 * Points earned by the optimising features, kept in the app's settings file.
 */
public class BoostScore {
    private static final String KEY_SCORE = "boost_score";
    private static final BoostScore INSTANCE = new BoostScore();

    public static BoostScore getInstance() {
        return INSTANCE;
    }

    public void addScore(int points) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BoostApplication.getAppContext());
        // The read and the write are separate steps; apply() updates the in-memory value at once,
        // so the next read sees the new total.
        prefs.edit().putInt(KEY_SCORE, prefs.getInt(KEY_SCORE, 0) + points).apply();
    }
}
