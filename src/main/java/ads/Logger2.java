package ads;

import android.util.Log;

/**
 * Log wrapper; debug and info lines only in debug builds.
 */
public class Logger2 {

    public static void debug(String tag, String msg) {
        if (AppConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (AppConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
