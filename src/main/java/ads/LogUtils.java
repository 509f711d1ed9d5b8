package ads;

import android.util.Log;

/**
 * Log of the ad module.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
