package ads;

import android.util.Log;

/**
 * Debug log of the ad SDK.
 */
final class AdLog {
    static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void log(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
