package ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's scheduled tasks (the policy fetch) on the main looper.
 */
final class TaskScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    static void post(Runnable task) {
        HANDLER.post(task);
    }

    static void postDelayed(Runnable task, long delayMs) {
        HANDLER.removeCallbacks(task);
        HANDLER.postDelayed(task, delayMs);
    }
}
