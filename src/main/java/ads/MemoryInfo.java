package ads;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.master.booster.BoostApplication;

/**
 * Memory readings in KB: a process's total PSS, and the system's available and total memory.
 */
public class MemoryInfo {

    public static int getProcessMemory(ActivityManager am, int pid) {
        return getProcessMemory(am, new int[]{pid});
    }

    /** Sum of the total PSS of the given pids. */
    public static int getProcessMemory(ActivityManager am, int[] pids) {
        if (pids.length == 0) {
            return 0;
        }
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pids);
        int total = 0;
        if (infos != null) {
            for (Debug.MemoryInfo info : infos) {
                if (info != null) {
                    total += info.getTotalPss();
                }
            }
        }
        return total;
    }

    /** {available, total} in KB. */
    public static int[] getSystemMemory() {
        ActivityManager am = (ActivityManager) BoostApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return new int[]{(int) (info.availMem / 1024), (int) (info.totalMem / 1024)};
    }
}
