package ads;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;

import java.util.ArrayList;

/**
 * A running app found by the boost scan: its processes, their memory and whether it is to be
 * killed.
 */
public class RunningApp {
    public String packageName;
    public InstalledApp appInfo;
    public ArrayList<Integer> pids = new ArrayList<Integer>();
    /** Bytes after measureProcessMemory. */
    public long memorySize;
    public String sizeText;
    public boolean selected;
    public boolean reduced;
    public boolean isSelf;
    public boolean system;

    public void setAppInfo(InstalledApp app, RunningAppProcessInfo info) {
        setAppInfo(app);
    }

    public void setAppInfo(InstalledApp app, RunningServiceInfo info) {
        setAppInfo(app);
    }

    private void setAppInfo(InstalledApp app) {
        appInfo = app;
        if (app != null) {
            packageName = app.packageName;
            system = app.system;
        }
    }

    /** User apps start selected unless their flag says otherwise. */
    public void bindThemer(ActivityThemer themer) {
        selected = !system && themer.getFlag(packageName, 1) == 1;
    }

    public void addPid(int pid) {
        if (!pids.contains(pid)) {
            pids.add(pid);
        }
    }
}
