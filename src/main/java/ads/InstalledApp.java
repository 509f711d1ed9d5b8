package ads;

import android.content.pm.ApplicationInfo;

/**
 * An installed package as the boost scan needs it: name, uid and whether it is a system app.
 */
public class InstalledApp {
    public String packageName;
    public int uid;
    public boolean system;

    public InstalledApp(ApplicationInfo info) {
        packageName = info.packageName;
        uid = info.uid;
        system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
    }
}
