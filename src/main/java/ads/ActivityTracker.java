package ads;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in the foreground, fed by the lifecycle callbacks AdManager.init registers.
 */
public final class ActivityTracker extends ActivityLifecycleAdapter {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public static String getActivityName(Activity activity) {
        return activity.getClass().getName();
    }

    /** True while the activity is resumed. */
    public boolean isCurrentPage(Activity activity) {
        return activity != null && activity == resumed.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == resumed.get()) {
            resumed.clear();
        }
    }
}
