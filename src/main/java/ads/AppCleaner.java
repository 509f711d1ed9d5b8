/*
 * Goes through the listed apps one at a time and kills the background processes of each one's
 * package through ActivityManager.
 */
package ads;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Kills the background processes of the given apps.
 */
public class AppCleaner {

    public interface CleanListener {
    }

    public static void cleanApps(Context context, List<RunningApp> apps, CleanListener listener) {
        for (RunningApp app : apps) {
            cleanApp(context, app);
        }
    }

    public static void cleanApp(Context context, RunningApp app) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Needs the KILL_BACKGROUND_PROCESSES permission, and processes in the foreground keep
        // running.
        am.killBackgroundProcesses(app.packageName);
    }
}
