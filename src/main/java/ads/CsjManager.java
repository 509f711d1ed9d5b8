package ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the csj SDK's manager once the policy names a csj app id; null until then.
 */
final class CsjManager {
    private static TTAdManager manager;

    static synchronized void init(Context context, String appId) {
        if (manager == null || !appId.equals(manager.appId)) {
            manager = new TTAdManager(context, appId);
        }
    }

    static synchronized TTAdManager getManager() {
        return manager;
    }
}
