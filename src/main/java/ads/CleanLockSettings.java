package ads;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Entry of the clean-lock module: its on/off switch, and the ad callback and stats sink that the
 * application hands in. The switch is one flag in the default SharedPreferences; ConfigManager's
 * isCleanerSwitchOn reads the same flag.
 */
public class CleanLockSettings {
    static final String KEY_ENABLED = "clean_lock_enabled";

    /**
     * Runs in every process. The module keeps no process state of its own: the switch is read
     * from the preferences on each call, and the screen receivers are registered by BService.
     */
    public static void init(Context context) {
    }

    public static void setAdCallback(AdCallback callback) {
        AdController.setController(callback);
    }

    public static void setStatsSink(StatsSink sink) {
        StatsDispatcher.setSink(sink);
    }

    public static boolean isEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_ENABLED, ScreenLockConstants.DEFAULT_ENABLED);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
