package ads;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Filters a repeated click on the same view.
 */
public class ClickFilter {

    private static final long INTERVAL = 500;

    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    /** True when the view was clicked less than INTERVAL ms ago; otherwise records this click. */
    public static boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(view);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        LAST_CLICKS.put(view, now);
        return false;
    }
}
