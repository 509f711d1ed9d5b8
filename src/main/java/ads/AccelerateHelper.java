/*
 * Finds the running apps that may be cleaned, measures their memory, hands the selected ones to
 * AppCleaner and records how much memory usage dropped. collectRunningApps builds one RunningApp
 * per key. It starts from running processes and, on API 21 and later, adds started services, after
 * dropping apps that are not cleanable, are whitelisted or sit at protection level 1.
 * scanRunningApps runs that collection in the background and returns the list through
 * ThreadUtils.runOnMain. speedupTasks and killTask read memory usage before and after cleaning,
 * store the drop in shared preferences, and stamp cleaned packages with the current time in
 * lastCleanTimes.
 */
package ads;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.master.booster.BoostApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AccelerateHelper {
    private static final boolean DEBUG = false;
    private static final String TAG = "PhoneAccelerateHelper";
    /**
     * All four stored values live in this private preferences file. Each getter returns 0 until
     * its setter has run. The setters use apply(), so the in-memory value changes at once while
     * the disk write finishes asynchronously.
     */
    private static final String PREF_NAME = "optimaze_memory";
    public static final String KEY_ACCEL_TIME = "_helper_ls_ac_time";
    public static final String KEY_ACCEL_PERCENT = "_helper_ls_ac_percent";
    public static final String KEY_CLEAR_MEM_PERCENT = "_helper_ls_cl_mem_percent";
    public static final String KEY_AUTO_START_COUNT = "_helper_au_st_count";
    private static final int VERSION = 1;
    //上次清理的进程
    private static final HashMap<String, Long> lastCleanTimes = new HashMap<String, Long>();

    /**
     * Resolves the preferences through the application context on every call, so callers need no
     * Context of their own.
     */
    private static SharedPreferences getPrefs() {
        return BoostApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static long getAccelTime() {
        return getPrefs().getLong(KEY_ACCEL_TIME, 0);
    }

    public static void setAccelTime(long t) {
        getPrefs().edit().putLong(KEY_ACCEL_TIME, t).apply();
    }

    public static int getAccelPercent() {
        return getPrefs().getInt(KEY_ACCEL_PERCENT, 0);
    }

    public static void setAccelPercent(int p) {
        getPrefs().edit().putInt(KEY_ACCEL_PERCENT, p).apply();
    }


    public static int getClearMemPercent() {
        return getPrefs().getInt(KEY_CLEAR_MEM_PERCENT, 0);
    }

    public static void setClearMemPercent(int p) {
        getPrefs().edit().putInt(KEY_CLEAR_MEM_PERCENT, p).apply();
    }


    public static int getAutoStartCount() {
        return getPrefs().getInt(KEY_AUTO_START_COUNT, 0);
    }

    public static void setAutoStartCount(int c) {
        getPrefs().edit().putInt(KEY_AUTO_START_COUNT, c).apply();
    }

    //刷新runningApp的内存占用量
    public static void fillMemorySizes(Context context, List<RunningApp> runningApps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only apps whose memorySize is still 0 are measured; entries already sized, for example
        // by measureProcessMemory, keep their value.
        List<RunningApp> apps = new ArrayList<>();
        int len = runningApps.size();
        for (int i = 0; i < len; i++) {
            if (runningApps.get(i).memorySize == 0) {
                apps.add(runningApps.get(i));
            }
        }
        int appsize = apps.size();
        for (int i = 0; i < appsize; i++) {
            RunningApp a = apps.get(i);
            int total = 0;
            ArrayList<Integer> list = a.pids;
            int pLen = list.size();
            for (int j = 0; j < pLen; j++) {
                int p = MemoryInfo.getProcessMemory(am, list.get(j));
                // total is an int, so the compound assignment truncates after each pid. A pid
                // reporting 1000 for a reduced app adds (int)(1000 * 0.80110615) = 801, while an
                // unreduced pid adds its value unchanged.
                total += p * (a.reduced ? 0.80110615f : 1.0f);
            }
            // memorySize was 0 for every app in this list, so += amounts to storing total.
            a.memorySize += total;
            // Unlike measureProcessMemory, memorySize is stored unscaled here, and only the value
            // given to the formatter is multiplied by 1024; a zero total formats the value 1
            // instead.
            a.sizeText = SizeFormatter.format(a.memorySize < 1 ? 1 : 1024 * a.memorySize);


        }
    }

    //更新runningApp的内存占用量，并移除占用量过小的应用
    public static void refreshAndPruneMemory(Context context, List<RunningApp> runningApps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Every app is re-measured whatever its current memorySize, and removed through the
        // iterator when its scaled total is 1 or less, so the caller's list must support removal.
        for (Iterator<RunningApp> iterator = runningApps.iterator();
             iterator.hasNext(); ) {
            RunningApp runningApp = iterator.next();
            int total = 0;
            ArrayList<Integer> list = runningApp.pids;
            int pLen = list.size();
            for (int j = 0; j < pLen; j++) {
                int p = MemoryInfo.getProcessMemory(am, list.get(j));
                total += p * (runningApp.reduced ? 0.80110615f : 1.0f);
            }
            // Example: an app with a single pid reporting 1 is dropped, while one reporting 2
            // stays with memorySize 2.
            if (total <= 1) {
                iterator.remove();
            } else {
                // The new total replaces the existing memorySize.
                runningApp.memorySize = total;
                runningApp.sizeText = SizeFormatter.format(runningApp.memorySize < 1 ? 1 : 1024 * runningApp.memorySize);
            }

        }
    }

    /**
     * Sums all of the app's pids in one MemoryInfo call, clamps a total below 1 to 1, and stores
     * it times 1024: a total of 0 gives 1024, and 2500 gives 2560000. memorySize is overwritten,
     * not added to, so calling this again after adding a pid yields the size of all pids. Null
     * pids measure as an empty array.
     */
    public static void measureProcessMemory(ActivityManager am, RunningApp a) {
        if (a == null) {
            return;
        }
        int[] pids = new int[a.pids != null ? a.pids.size() : 0];
        int len = pids.length;
        for (int i = 0; i < len; i++) {
            pids[i] = a.pids.get(i);
        }
        int total = MemoryInfo.getProcessMemory(am, pids);
        a.memorySize = (total < 1 ? 1 : total) * 1024;
        a.sizeText = SizeFormatter.format(a.memorySize);
    }

    /**
     * Same measurement as measureProcessMemory, but returns the object it was given, or null for a
     * null app, so it can be used inline.
     */
    public static RunningApp measureProcessMemoryAndReturn(ActivityManager am, RunningApp a) {
        if (a == null) {
            return null;
        }
        int[] pids = new int[a.pids != null ? a.pids.size() : 0];
        int len = pids.length;
        for (int i = 0; i < len; i++) {
            pids[i] = a.pids.get(i);
        }
        int total = MemoryInfo.getProcessMemory(am, pids);
        a.memorySize = (total < 1 ? 1 : total) * 1024;
        a.sizeText = SizeFormatter.format(a.memorySize);
         return a;
    }

    /**
     * Shorthand for speedupTasks with no clean listener and clean set to false.
     */
    public static void startSpeedup(Context context, final List<RunningApp> list, final BoostUi ui, boolean autoStartApp) {
        speedupTasks(context, list, ui, null, false, autoStartApp);
    }

    public static void speedupTasks(Context context, final List<RunningApp> list, final BoostUi boostUi, final AppCleaner.CleanListener cleanListener, final boolean clean, final boolean autoStartApp) {
        // The usage percentage is read on the calling thread before cleaning starts, and the
        // Runnable captures the application context rather than the caller's context.
        final Context appContext = context.getApplicationContext();
        final int before = getMemoryUsagePercent();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                //实际开始杀死进程
                if (list != null && list.size() > 0) {
                    // Only entries with selected set are cleaned, and when autoStartApp is true
                    // each of them is also stamped in lastCleanTimes. cleanApps is still called
                    // when none are selected.
                    ArrayList<RunningApp> killApps = new ArrayList<RunningApp>();
                    for (RunningApp app : list) {
                        if (app.selected) {
                            if (autoStartApp) {
                                lastCleanTimes.put(app.packageName, System.currentTimeMillis());
                            }
                            killApps.add(app);
                        }
                    }
                    AppCleaner.cleanApps(appContext, killApps, cleanListener);
                }
                int after = getMemoryUsagePercent();
                // after is clamped to before, so the freed share is never negative. Example:
                // before 80 and after 60 give (80 - 60) / 80 * 100 = 25. If before is 0, 0f / 0 is
                // NaN and the int cast yields 0.
                if (after > before) {
                    after = before;
                }
                int percent = (int) ((before - after) * 1.0f / before * 100);
                // The percent is stored for getClearMemPercent and passed to onProgress straight
                // from this Runnable, without the runOnMain hop that scanRunningApps uses for its
                // callback.
                setClearMemPercent(percent);
                if (boostUi != null) {
                    boostUi.onProgress(percent);
                }

            }
        });
    }

    /**
     * Stamps every app in the list, selected or not, with the current time, overwriting any
     * earlier stamp for the same package.
     */
    public static void markRecentlyCleaned(List<RunningApp> list) {
        if (list != null && list.size() > 0) {
            for (RunningApp app : list) {
                lastCleanTimes.put(app.packageName, System.currentTimeMillis());
            }
        }
    }

    /**
     * Cleans the whole list as given, without checking selected, and records neither clean times
     * nor a memory percentage; nothing runs when ListUtils reports the list as empty.
     */
    public static void killTasks(final Context context, final List<RunningApp> list, final AppCleaner.CleanListener listener) {
        if (!ListUtils.isEmpty(list)) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    AppCleaner.cleanApps(context, list, listener);
                }
            });
        }
    }

    /**
     * Single-app counterpart of speedupTasks. It stamps the app in lastCleanTimes, ignores its
     * selected flag and computes the freed share the same way.
     */
    public static void killTask(Context context, final RunningApp app, final BoostUi boostUi) {
        final Context appContext = context.getApplicationContext();
        final int before = getMemoryUsagePercent();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // A null app skips the cleaning, but the percentage is still measured, stored and
                // reported.
                if (app != null) {
                    lastCleanTimes.put(app.packageName, System.currentTimeMillis());
                    AppCleaner.cleanApp(appContext, app);
                }
                int after = getMemoryUsagePercent();
                if (after > before) {
                    after = before;
                }
                int percent = (int) ((before - after) * 1.0f / before * 100);
                setClearMemPercent(percent);
                if (boostUi != null) {
                    boostUi.onProgress(percent);
                }
            }
        });

    }

    /**
     * onStart fires synchronously on the calling thread before the background scan, which passes
     * measure as true. onResult receives the list through ThreadUtils.runOnMain, and a null
     * callback still lets the scan run.
     */
    public static void scanRunningApps(final byte mode, final ScanCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        ThreadUtils.runInBackground(new Runnable() {

            @Override
            public void run() {

                final List<RunningApp> list = collectRunningApps(true, mode);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {

                        if (callback != null) {
                            callback.onResult(list);
                        }
                    }
                });
            }
        });
    }

    //mode为1时测量内存并排序，为2时只收集被选中的应用
    public static List<RunningApp> collectRunningApps(boolean measure, byte mode) {
        Context context = BoostApplication.getAppContext().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        HashMap<String, RunningApp> appMap = new HashMap<String, RunningApp>();
        ActivityThemer themer = ActivityThemer.getInstance(context);
        // The themer is refreshed before any getLevel or bindThemer call, so protection levels are
        // current for this scan.
        themer.refresh();

        SystemClock.elapsedRealtime();
        List<RunningAppProcessInfo> processList = am.getRunningAppProcesses();

        if (processList != null) {
            for (RunningAppProcessInfo info : processList) {
                String processName = ActivityThemer.getProcessName(info);
                // Filters in order: not cleanable for this uid, whitelisted, protection level 1. A
                // skipped process adds no pid to any entry.
                if (!ActivityThemer.isCleanable(processName, info.uid)) {
                    continue;
                }
                //过滤白名单
                if (AppSettings.getInstance(context).isWhiteListed(processName)) {
                    continue;
                }
                //跳过受保护的应用
                if (themer.getLevel(processName) == 1) {
                    continue;
                }
                // Entries are keyed by process name here but by service package name in the second
                // pass, so a service merges into an entry only when its package name equals a
                // process name already stored.
                RunningApp appInfo = appMap.get(processName);
                if (appInfo == null) {
                    appInfo = new RunningApp();
                    InstalledApp installedApp = PackageUtils.getAppInfo(processName);
                    appInfo.setAppInfo(installedApp, info);
                    // Without installed-app info the process is dropped and nothing is stored, so
                    // a later process with the same name repeats the lookup.
                    if (appInfo.appInfo == null) {
                        continue;
                    }
                    appInfo.bindThemer(themer);
                    // In mode 2 the selection state after bindThemer decides membership.
                    // Unselected entries are not stored, so their later processes are looked up
                    // and skipped again.
                    if (2 == mode && !appInfo.selected) {
                        continue;
                    }
                    // This app's own package stays in the list but unselected, so speedupTasks
                    // skips it unless it is selected later. reduced makes fillMemorySizes and
                    // refreshAndPruneMemory scale its pids by 0.80110615.
                    if (AppConstants.PACKAGE_NAME.equals(processName)) {
                        appInfo.selected = false;
                        appInfo.reduced = true;
                        appInfo.isSelf = true;
                        //do not mark
                    }
                    appMap.put(processName, appInfo);
                }
                appInfo.addPid(info.pid);
                // In mode 1 with measure true, the whole entry is re-measured after each pid is
                // added, so the last call covers every pid gathered so far.
                if (1 == mode) {
                    if (measure) {
                        measureProcessMemory(am, appInfo);
                    }

                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Services are merged only on API 21 and later, and at most 100 are requested.
            List<RunningServiceInfo> serviceList = am.getRunningServices(100);
            if (serviceList != null) {
                for (RunningServiceInfo info : serviceList) {
                    // Only services that were started and are not scheduled to restart count.
                    if (info.started && info.restarting <= 0) {
                        String packageName = info.service.getPackageName();
                        RunningApp appInfo = appMap.get(packageName);
                        if (appInfo == null) {
                            // A new service package goes through the same three filters, the same
                            // mode 2 check and the same self handling as a process entry.
                            if (!ActivityThemer.isCleanable(packageName, info.uid)) {
                                continue;
                            }
                            //过滤白名单
                            if (AppSettings.getInstance(context).isWhiteListed(packageName)) {
                                continue;
                            }
                            //跳过受保护的应用
                            if (themer.getLevel(packageName) == 1) {
                                continue;
                            }
                            appInfo = new RunningApp();
                            InstalledApp installedApp = PackageUtils.getAppInfo(packageName);
                            appInfo.setAppInfo(installedApp, info);
                            if (appInfo.appInfo == null) {
                                continue;
                            }
                            appInfo.bindThemer(themer);
                            if (2 == mode && !appInfo.selected) {
                                continue;
                            }
                            if (AppConstants.PACKAGE_NAME.equals(packageName)) {
                                appInfo.selected = false;
                                appInfo.reduced = true;
                                appInfo.isSelf = true;
                                //do not mark
                            }
                            appMap.put(packageName, appInfo);
                            // contains compares boxed Integers by value, so a pid already added
                            // for this entry is not added twice.
                            if (!appInfo.pids.contains(info.pid)) {
                                appInfo.pids.add(info.pid);
                                if (1 == mode) {
                                    if (measure) {
                                        measureProcessMemory(am, appInfo);
                                    }
                                }
                            }
                        } else if (!appInfo.pids.contains(info.pid)) {
                            appInfo.pids.add(info.pid);
                            if (1 == mode) {
                                if (measure) {
                                    measureProcessMemory(am, appInfo);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Mode 1 sorts by PRIORITY_COMPARATOR, while any other mode returns the values in HashMap
        // order. Either way the result is a new LinkedList.
        if (1 == mode) {
            System.currentTimeMillis();
            List<RunningApp> list = new LinkedList<RunningApp>(appMap.values());
            Collections.sort(list, PRIORITY_COMPARATOR);
            System.currentTimeMillis();
            return list;
        } else {
            return new LinkedList<RunningApp>(appMap.values());
        }
    }

    /**
     * Treats mem[1] as the whole and mem[1] - mem[0] as the used part, truncating the share:
     * {1500, 4000} gives 2500 / 4000 * 100 = 62.
     */
    public static int getMemoryUsagePercent() {
        int[] mem = MemoryInfo.getSystemMemory();
        int usedMemory = mem[1] - mem[0];
        return (int) ((usedMemory * 1.0f / mem[1]) * 100);
    }

    /**
     * compare by selected non-system apps first, then by memory size, all descending
     */
    public static Comparator<RunningApp> PRIORITY_COMPARATOR = new Comparator<RunningApp>() {
        @Override
        public int compare(RunningApp o1, RunningApp o2) {
            // Weight 1 goes to apps that are selected and not system, 0 to the rest; w2 - w1 puts
            // weight 1 first, then larger memorySize first. Example: a selected user app of 100
            // sorts before an unselected one of 900, and between two weight-0 apps, 900 sorts
            // before 100.
            int w1 = (o1.system || !o1.selected) ? 0 : 1;
            int w2 = (o2.system || !o2.selected) ? 0 : 1;

            if (w1 != w2) {
                return w2 - w1;
            }
            return (int) (o2.memorySize - o1.memorySize);
        }
    };

    public static int getAppFlag(String packageName) {
        return ActivityThemer.getInstance(BoostApplication.getAppContext()).getFlag(packageName, 1);
    }

    public static void clearAppFlag(String packageName) {
        ActivityThemer.getInstance(BoostApplication.getAppContext()).clearFlag(packageName);
    }

    /**
     * Unlike collectRunningApps, protection level 1 does not exclude an app here; it only sets
     * item.protect. Non-cleanable apps, whitelisted apps and this app's own package are left out.
     */
    public static List<AppItem> listCleanableApps(Context context) {
        Context appContext = context.getApplicationContext();
        SystemClock.elapsedRealtime();
        List<InstalledApp> installedApps = PackageUtils.getInstance().getInstalledApps(false);

        int size = installedApps.size();
        List<AppItem> items = new ArrayList<AppItem>(size);

        ActivityThemer themer = ActivityThemer.getInstance(appContext);
        themer.refresh();

        for (InstalledApp info : installedApps) {
            String packageName = info.packageName;
            if (!ActivityThemer.isCleanable(packageName, info.uid)) {
                continue;
            }
            //过滤白名单
            if (AppSettings.getInstance(appContext).isWhiteListed(packageName)) {
                continue;
            }

            // 排除自身，其余的均添加到列表中
            if (!AppConstants.PACKAGE_NAME.equals(packageName)) {
                AppItem item = new AppItem();
                item.setInfo(info);
                int level = themer.getLevel(packageName);
                item.protect = level == 1;
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Returns the package of the enabled input method whose id equals the secure
     * DEFAULT_INPUT_METHOD setting. It returns an empty string when nothing matches or the list
     * cannot be read.
     */
    public static String getDefaultInputMethodPackage(Context context) {
        String defaultInputMethodId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        String defaultInputMethodPkg = "";
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> imes = null;
        // A NullPointerException or SecurityException leaves imes null, which the loop below
        // treats as zero entries.
        try {
            imes = imm.getEnabledInputMethodList();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        int N = imes == null ? 0 : imes.size();
        for (int i = 0; i < N; i++) {
            InputMethodInfo info = imes.get(i);
            if (info != null) {
                // equals is called on the method's id, so a null setting matches nothing.
                if (info.getId().equals(defaultInputMethodId)) {
                    defaultInputMethodPkg = info.getPackageName();
                    break;
                }
            }
        }
        return defaultInputMethodPkg;
    }
}
