/*
 * Stand-in for the push SDK's registration call (MiPush register). No push server is contacted.
 */
package ads;

import android.content.Context;

public class PushSdk {
    public static void register(Context context, String appId, String appKey) {
    }
}
