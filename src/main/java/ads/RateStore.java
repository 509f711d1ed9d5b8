package ads;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * When the user last answered the rating dialog.
 */
public class RateStore {

    private final Context context;

    private RateStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RateStore getInstance(Context context) {
        return new RateStore(context);
    }

    public void setLastRateTime(long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("rate_last_rate_time", time).apply();
    }
}
