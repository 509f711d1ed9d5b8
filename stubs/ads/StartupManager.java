/*
 * Stand-in for the stats SDK's start-up hook. The real one starts the SDK's background work;
 * the stand-in has none to start.
 */
package ads;

import android.content.Context;

public class StartupManager {
    private static StartupManager instance;

    public static synchronized StartupManager getInstance(Context context) {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void start() {
    }
}
