package ads;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;
import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.text.TextUtils;

import com.master.booster.BoostApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Page set-up shared by the screens: window theme (here), plus the app-usage, app-loading and
 * notification helpers the screens reach through this class.
 */
public class ActivityThemer {

    /**
     * Before setContentView: the window draws its own status bar background, so the colour a
     * page sets with setStatusBarColor shows.
     */
    public static void apply(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    // App usage and app loading (boost, CPU cooler, battery saver, ignore list).

    private static ActivityThemer instance;
    /** Packages the boost never preselects: the keyboard and the home screen in use. */
    private final Set<String> protectedPackages = new HashSet<String>();

    public static synchronized ActivityThemer getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityThemer();
        }
        return instance;
    }

    public synchronized void refresh() {
        Context context = BoostApplication.getAppContext();
        protectedPackages.clear();
        protectedPackages.add(AccelerateHelper.getDefaultInputMethodPackage(context));
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
        if (home != null && home.activityInfo != null) {
            protectedPackages.add(home.activityInfo.packageName);
        }
    }

    /** 1 for a protected package, else 0. */
    public synchronized int getLevel(String packageName) {
        return protectedPackages.contains(packageName) ? 1 : 0;
    }

    /** No package carries a flag of its own, so every package reads the default. */
    public int getFlag(String packageName, int defValue) {
        return defValue;
    }

    public void clearFlag(String packageName) {
    }

    /** The package part of a process name ("pkg:remote" gives "pkg"). */
    public static String getProcessName(RunningAppProcessInfo info) {
        String name = info.processName;
        int colon = name == null ? -1 : name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }

    /** Only apps (not the system's own uids) can be killed. */
    public static boolean isCleanable(String name, int uid) {
        return !TextUtils.isEmpty(name) && uid >= Process.FIRST_APPLICATION_UID;
    }

    public static UsageHelper getUsageHelper(Context context) {
        return new UsageHelper();
    }

    public static AppLoader getAppLoader(Context context) {
        return new AppLoader();
    }

    /** Usage access and the apps that run or ran lately. */
    public static class UsageHelper {
        private static final long RECENT = 60 * 60 * 1000;

        public boolean hasUsagePermission(Context context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            if (mode == AppOpsManager.MODE_DEFAULT) {
                return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        }

        /**
         * Installed user apps other than this one that have a running process or were used in the
         * last hour, with their memory in KB (-1 without a process).
         */
        public List<AppListItem> loadRunningApps(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Map<String, AppListItem> apps = new LinkedHashMap<String, AppListItem>();
            List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (RunningAppProcessInfo info : processes) {
                    add(context, am, apps, getProcessName(info), info.pid);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long now = System.currentTimeMillis();
                List<UsageStats> stats = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - RECENT, now);
                if (stats != null) {
                    for (UsageStats stat : stats) {
                        if (stat.getLastTimeUsed() >= now - RECENT) {
                            add(context, am, apps, stat.getPackageName(), 0);
                        }
                    }
                }
            }
            return new ArrayList<AppListItem>(apps.values());
        }

        private static void add(Context context, ActivityManager am, Map<String, AppListItem> apps, String packageName, int pid) {
            if (packageName == null || apps.containsKey(packageName) || packageName.equals(context.getPackageName())) {
                return;
            }
            InstalledApp installed = PackageUtils.getAppInfo(packageName);
            if (installed == null || installed.system) {
                return;
            }
            AppListItem app = AppLoader.toAppInfo(context.getPackageManager(), packageName, true);
            if (app == null) {
                return;
            }
            app.pid = pid;
            app.memorySize = pid > 0 ? MemoryInfo.getProcessMemory(am, pid) : -1;
            app.memory = app.memorySize;
            app.rawSize = app.memorySize;
            apps.put(packageName, app);
        }
    }

    /** Installed apps that have a launcher entry. */
    public static class AppLoader {

        /** Every launchable app but this one, by label; icons only when withIcon is set. */
        public List<AppListItem> loadApps(Context context, PackageManager pm, boolean withIcon) {
            List<AppListItem> apps = new ArrayList<AppListItem>();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                if (!info.packageName.equals(context.getPackageName()) && pm.getLaunchIntentForPackage(info.packageName) != null) {
                    AppListItem app = toAppInfo(pm, info.packageName, withIcon);
                    if (app != null) {
                        apps.add(app);
                    }
                }
            }
            Collections.sort(apps, new Comparator<AppListItem>() {
                @Override
                public int compare(AppListItem a, AppListItem b) {
                    return a.label.compareToIgnoreCase(b.label);
                }
            });
            return apps;
        }

        public static AppListItem toAppInfo(PackageManager pm, String packageName, boolean withIcon) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                AppListItem app = new AppListItem();
                app.packageName = packageName;
                app.applicationInfo = info;
                app.label = String.valueOf(info.loadLabel(pm));
                app.appName = app.label;
                if (withIcon) {
                    app.icon = info.loadIcon(pm);
                }
                return app;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    // Notification cleaner: the notifications taken off the status bar live in CleanReporter.

    /** True once the user has given this app's notification listener access in Settings. */
    public static boolean isNotificationListenerEnabled(android.content.Context context) {
        return android.support.v4.app.NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
    }

    /** Regroups the stored notifications before they are read. */
    public static void init(android.content.Context context) {
        CleanReporter.getInstance(context).refreshGroups();
    }

    public static void refreshNotificationGroups(android.content.Context context) {
        CleanReporter.getInstance(context).refreshGroups();
    }

    /** The stored notifications, newest first. */
    public static java.util.List<NotificationItem> getNotifications(android.content.Context context) {
        return CleanReporter.getInstance(context).getItems();
    }

    /** One group per app, the app with the newest notification first. */
    public static java.util.List<NotificationGroup> getNotificationGroups(android.content.Context context) {
        return CleanReporter.getInstance(context).getGroups();
    }
}
