package ads;

import android.app.Application;
import android.content.Context;

/**
 * The app's ad places (slots 10044-10052): which ad type each one loads, their configs, and the
 * foreground tracking the card slots need.
 */
public final class AdManager {
    public static final int SLOT_SPLASH = 10044;
    public static final int SLOT_LAST = 10052;

    /** Main process start-up: slot configs (10048 and 10050 refresh) and the ActivityTracker. */
    public static void init(Context context) {
        for (int sid = SLOT_SPLASH; sid <= SLOT_LAST; sid++) {
            if (AdConfigHolder.getSlotConfig(sid) == null) {
                AdSlotConfig config = new AdSlotConfig(sid);
                config.refreshEnabled = sid == 10048 || sid == 10050;
                AdConfigHolder.putSlotConfig(sid, config);
            }
        }
        Application app = (Application) context.getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    /** SplashAdManager for the splash, InterstitialAd for 10047/10051/10052, FeedAd for the cards. */
    public static Class<?> getAdTypeForSlot(int sid) {
        switch (sid) {
            case SLOT_SPLASH:
                return SplashAdManager.class;
            case 10047:
            case 10051:
            case 10052:
                return InterstitialAd.class;
            case 10045:
            case 10046:
            case 10048:
            case 10049:
            case 10050:
                return FeedAd.class;
            default:
                return null;
        }
    }
}
