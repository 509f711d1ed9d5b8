/*
 * Keeps a static registry of activities keyed by class, in insertion order, so other code can look
 * them up, check their state or finish them all. register maps a class to an activity and replaces
 * any earlier activity for that class. unregister drops entries by value, and finishAll finishes
 * every entry that is not already finishing before emptying the map.
 */
package ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ================================================
 * Activity栈管理
 * <p>
 * ================================================
 */
public class ActivityStack {
    /**
     * Declared as HashMap but built as LinkedHashMap, so finishAll walks entries in the order
     * their classes were first registered.
     */
    public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static void register(Activity activity, Class<?> cls) {
        activities.put(cls, activity);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static <T extends Activity> boolean isActive(Class<T> cls) {
        Activity ac = get(cls);
        // Null when the class has no entry; isDestroyed needs API 17, which the TargetApi
        // annotation marks.
        return ac != null && !ac.isFinishing() && !ac.isDestroyed();
    }

    public static boolean isFinishingOrDestroyed(Activity activity) {
        try {
            // Below API 17, or when isDestroyed is missing at runtime, the result falls back to
            // isFinishing alone.
            if (Build.VERSION.SDK_INT >= 17) {
                return activity.isDestroyed() || activity.isFinishing();
            }
        } catch (NoSuchMethodError ignore) {

        }
        return activity.isFinishing();
    }

    public static <T extends Activity> T get(Class<T> cls) {
        // Unchecked cast; returns null if the class was never registered or has been unregistered.
        return (T) activities.get(cls);
    }


    public static void unregister(Activity activity) {
        // Removal goes by the activity itself, so it matches whatever class key it was registered
        // under.
        if (activities.containsValue(activity)) {
            activities.values().remove(activity);
        }
    }

    public static void finishAll() {
        if (activities != null && activities.size() > 0) {
            Iterator iterator = activities.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Activities already finishing are skipped so finish is not called on them twice.
                if (!((Activity) entry.getValue()).isFinishing()) {
                    ((Activity) entry.getValue()).finish();
                }
            }
        }
        // The map is emptied even though the finished activities may not be destroyed yet.
        activities.clear();
    }
}
