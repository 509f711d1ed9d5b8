package ads;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * One app in the boost, battery and ignore lists. Loaders fill both name fields and both size
 * fields; a size of -1 is not shown.
 */
public class AppListItem {
    public String packageName;
    public int pid;
    public Drawable icon;
    public String label;
    public String appName;
    /** Memory in KB. */
    public long memorySize = -1;
    public long memory = -1;
    public long rawSize = -1;
    public ApplicationInfo applicationInfo;
}
