package ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Background work and main-thread handler of the clean window. The handler is its own, so
 * removeAllMainCallbacks drops only what was posted here.
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void executeCached(Runnable runnable) {
        ThreadUtils2.runInBackground(runnable);
    }

    public static void postToMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void removeAllMainCallbacks() {
        MAIN.removeCallbacksAndMessages(null);
    }
}
