/*
 * Routes log lines to Android's Log. Debug and info lines are dropped unless AppConfig.DEBUG is
 * set, while warnings and errors are always written.
 */
package ads;

import android.util.Log;

/**
 * Log wrapper; debug and info lines only in debug builds.
 */
public class Logger {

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

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    /**
     * getMessage() may be null; String.valueOf turns that into the text "null" so Log.e gets a
     * non-null message.
     */
    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
