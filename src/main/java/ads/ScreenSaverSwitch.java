package ads;

import android.content.Context;

/**
 * Writes the screen-saver switch; the flag is the one ScreenSaverSettings reads.
 */
public class ScreenSaverSwitch {
    private final Context context;

    private ScreenSaverSwitch(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A light view over the stored values; every instance reads the same preferences. */
    public static ScreenSaverSwitch getInstance(Context context) {
        return new ScreenSaverSwitch(context);
    }

    public void setScreenSaverEnabled(boolean enabled) {
        ScreenSaverSettings.getInstance(context).setScreenSaverEnabled(enabled);
    }
}
