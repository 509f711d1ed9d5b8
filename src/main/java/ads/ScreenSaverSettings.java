package ads;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The screen-saver switch, one flag in the default SharedPreferences.
 */
public class ScreenSaverSettings {
    static final String KEY_ENABLED = "screen_saver_enabled";

    private final Context context;

    private ScreenSaverSettings(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A light view over the stored values; every instance reads the same preferences. */
    public static ScreenSaverSettings getInstance(Context context) {
        return new ScreenSaverSettings(context);
    }

    public boolean isScreenSaverEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_ENABLED, ScreenLockConstants.DEFAULT_ENABLED);
    }

    public void setScreenSaverEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
