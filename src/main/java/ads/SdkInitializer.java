package ads;

import android.content.Context;

/**
 * Process start-up of the ad SDK's own parts: the event store.
 */
final class SdkInitializer {
    static void init(Context context) {
        EventManager.init(context);
    }
}
