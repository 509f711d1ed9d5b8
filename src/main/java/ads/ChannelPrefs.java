/*
 * Reads and writes the "channel" string in the default SharedPreferences. getInstance builds a new
 * object on each call, and all of these objects share the stored value.
 */
package ads;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The cached distribution channel; null until set.
 */
public class ChannelPrefs {

    private final Context context;

    private ChannelPrefs(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ChannelPrefs getInstance(Context context) {
        return new ChannelPrefs(context);
    }

    public String getChannel() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("channel", null);
    }

    /**
     * Passing null removes the key, so getChannel returns null again.
     */
    public void setChannel(String channel) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("channel", channel).apply();
    }
}
