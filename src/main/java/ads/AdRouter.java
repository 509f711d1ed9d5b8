package ads;

import android.content.Context;

/**
 * Writes the screen-saver switch; the flag is the one ScreenSaverSettings reads.
 */
public class AdRouter {
    private final Context context;

    private AdRouter(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A light view over the stored values; every instance reads the same preferences. */
    public static AdRouter getInstance(Context context) {
        return new AdRouter(context);
    }

    public void setScreenSaverEnabled(boolean enabled) {
        ScreenSaverSettings.getInstance(context).setScreenSaverEnabled(enabled);
    }
}
