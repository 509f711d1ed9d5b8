/*
 * Stand-in for the stats SDK's usage-time tracker. It keeps the context it is given and
 * measures nothing.
 */
package ads;

import android.content.Context;

public class UsageTimer {
    private static final UsageTimer instance = new UsageTimer();
    private Context context;

    public static UsageTimer getInstance() {
        return instance;
    }

    public void init(Context context, boolean debug) {
        this.context = context;
    }
}
