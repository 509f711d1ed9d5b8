package ads;

import android.util.Log;

/**
 * Log of the lock-screen module.
 */
public class LogHelper {

    public static final boolean DEBUG = AppConfig.DEBUG;

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
