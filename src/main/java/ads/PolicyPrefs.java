package ads;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The ad SDK's own preferences (set by AdSdk.Builder.init): stored policy, next fetch time.
 */
final class PolicyPrefs {
    static SharedPreferences prefs;
    /** One id per process launch, sent with every request and stored event. */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    static void saveNextStamp(long stamp) {
        prefs.edit().putLong("policy_next_stamp", stamp).apply();
    }

    /** Saves the next fetch time and schedules the policy fetch for it. */
    static void scheduleRefresh(long stamp) {
        saveNextStamp(stamp);
        TaskScheduler.postDelayed(PolicyManager.getInstance().fetchTask, Math.max(0, stamp - System.currentTimeMillis()));
    }

    static String getSessionId() {
        return SESSION_ID;
    }
}
