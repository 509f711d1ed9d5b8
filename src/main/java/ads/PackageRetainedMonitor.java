/*
 * Tracks how long the monitored package has been installed since its last add. It records one
 * retention entry per day index while the age stays under about 24 hours and 10 minutes. An
 * in-process Handler re-runs the check at each whole hour of the package's age, while a 30-minute
 * heartbeat alarm and a 24-hour alarm arrive through onReceive. The add time, version, replacing
 * flag and last recorded index live in SharedPreferences. init must run first, since it sets the
 * static context, handler and preferences that the other methods read.
 */
package ads;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageRetainedMonitor extends BroadcastReceiver {
    private static final String TAG = "PackageRetainedMonitor";
    private static final String ACTION_LAST_REPORT = AppConstants.PACKAGE_NAME + ".action.PKG_RETAINED_MONITOR_LAST_REPORT";
    private static final String ACTION_HEART_BEAT = AppConstants.PACKAGE_NAME + ".action.PKG_RETAINED_MONITOR_HEART_BEAT";
    private static final String PREFS_NAME = "rammaster_retained_monitor";
    private static final String KEY_PKG_ADD_TIME = "key_pkg_add_time";
    private static final String KEY_PKG_VERSION = "key_pkg_version";
    /**
     * Last recorded index: INDEX_UNSET right after an add, then the day index 0 or 1, and -1 once
     * the final report is recorded.
     */
    private static final String KEY_LAST_REPORT_INDEX = "key_last_report_index";
    private static final String KEY_REPLACING = "key_replacing";

    private static final int REPORT_WINDOW_MINUTES = 10;
    private static final int VERSION_UNKNOWN = -1;
    /**
     * Set apart from -1, which reportLastReport stores as its index to mark the final report.
     */
    private static final int INDEX_UNSET = -2;

    private static String monitoredPackage;
    private static Context appContext;
    private static SharedPreferences prefs;
    private static Runnable heartbeatTask;
    private static Handler mainHandler;
    private static boolean initialized;

    /**
     * A heartbeat alarm re-arms itself for 30 minutes later; the last-report alarm records the
     * final report.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_LAST_REPORT.equals(action)) {
            reportLastReport();
        } else if (ACTION_HEART_BEAT.equals(action)) {
            scheduleHeartbeat(true);
        }
    }

    public static void init(Application application, String packageName) {
        if (application == null || packageName == null) {
            throw new IllegalArgumentException();
        }
        // Later calls return here, so the package name from the first call stays in use.
        if (initialized) {
            return;
        }
        initialized = true;
        mainHandler = new Handler(Looper.getMainLooper());
        monitoredPackage = packageName;
        appContext = application.getApplicationContext();
        prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Within the tracking window, each alarm is set only if none is pending. Outside it, a
        // stored day index means a day was recorded but no final report, so the final report is
        // recorded now.
        if (checkAndScheduleHeartbeat()) {
            scheduleHeartbeat(false);
            scheduleLastReport(false);
        } else {
            int index = prefs.getInt(KEY_LAST_REPORT_INDEX, INDEX_UNSET);
            if (index != INDEX_UNSET && index != VERSION_UNKNOWN) {
                reportLastReport();
            }
        }
    }

    /**
     * Returns false without posting anything when the age is unknown or past the window. Otherwise
     * it may record a report and always posts the next check.
     */
    private static boolean checkAndScheduleHeartbeat() {
        long age = getPackageAgeMillis();
        if (age < 0L) {
            return false;
        }

        // hourMillis is 3,600,000. For an age of 2h07m, remainder is 7 minutes and minute is 7,
        // which lies inside the 10-minute window.
        long hourMillis = 60L * 60L * 1000L;
        long remainder = age % hourMillis;
        int minute = (int) (remainder / (60L * 1000L));

        if (minute < REPORT_WINDOW_MINUTES) {
            int lastKey = prefs.getInt(KEY_LAST_REPORT_INDEX, INDEX_UNSET);
            // Whole days since the add. getPackageAgeMillis keeps age below 87,000,000 ms, so this
            // is 0, or 1 only in the last 10 minutes past 24 hours.
            int currentKey = (int) (age / (24L * 60L * 60L * 1000L));
            // Only the first in-window check of each day records a report. Day 0 beats -2, and day
            // 1 beats 0. Once the final report stored -1, no day index replaces it.
            if (lastKey != VERSION_UNKNOWN && currentKey > lastKey) {
                // An installed package records success with its current version; otherwise it
                // records failure with the version stored at the add.
                int version = getVersionCode(monitoredPackage);
                if (version >= 0) {
                    reportRetained(true, currentKey, minute, version);
                } else {
                    reportRetained(false, currentKey, minute, prefs.getInt(KEY_PKG_VERSION, VERSION_UNKNOWN));
                }
            }
        }

        if (heartbeatTask == null) {
            heartbeatTask = new Runnable() {
                @Override
                public void run() {
                    // Drops any other posts of this same Runnable still queued, such as one from
                    // onPackageAdded, before the check posts it once more.
                    mainHandler.removeCallbacks(this);
                    checkAndScheduleHeartbeat();
                }
            };
        }

        // Waits until the next whole hour of age: at 2h07m the remainder is 7 minutes and the
        // delay is 53 minutes.
        long delay = hourMillis - remainder;
        mainHandler.postDelayed(heartbeatTask, delay);
        return true;
    }

    private static long getPackageAgeMillis() {
        // Gives -1 when no add time is stored, when the clock reads earlier than the add, or from
        // 87,000,000 ms on, which is 24 hours plus the 10-minute window.
        long addTime = prefs.getLong(KEY_PKG_ADD_TIME, -1);
        if (addTime > 0) {
            long age = System.currentTimeMillis() - addTime;
            if (age >= 0 && age < 87000000) {
                return age;
            }
        }
        return -1;
    }

    private static void reportRetained(boolean success, int keyIndex, int minute, int version) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("rmp", prefs.getInt(KEY_REPLACING, 0));
            parameters.put("rmi", keyIndex);
            parameters.put("rmf", success ? 1 : 0);
            parameters.put("rmv", version);
            parameters.put("rmo", minute);
            // Only keyIndex is persisted here. It stops the same day from being recorded twice and
            // marks the final report.
            prefs.edit().putInt(KEY_LAST_REPORT_INDEX, keyIndex).apply();
        } catch (JSONException e) {
        }
    }

    /**
     * Ignored before init or for another package. A resolvable package resets tracking, and the
     * immediate check then sees age near 0, minute 0 and day 0 above INDEX_UNSET, so day 0 is
     * recorded at once. The last-report alarm is then replaced to fire 24 hours after this add.
     */
    public static void onPackageAdded(String packageName, boolean replacing) {
        if (!initialized) {
            return;
        }
        if (!monitoredPackage.equals(packageName)) {
            return;
        }
        int version = getVersionCode(packageName);
        if (version >= 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(KEY_PKG_ADD_TIME, System.currentTimeMillis());
            editor.putInt(KEY_LAST_REPORT_INDEX, INDEX_UNSET);
            editor.putInt(KEY_PKG_VERSION, version);
            editor.putInt(KEY_REPLACING, replacing ? 1 : 0);
            editor.apply();
            checkAndScheduleHeartbeat();
            scheduleHeartbeat(false);
            scheduleLastReport(true);
        }
    }

    private static int getVersionCode(String packageName) {
        int version = VERSION_UNKNOWN;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo pkg = appContext.getPackageManager().getPackageInfo(packageName, 0);
                if (pkg != null) {
                    version = pkg.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return version;
    }

    private static void scheduleHeartbeat(boolean bySystem) {
        Intent intent = new Intent(ACTION_HEART_BEAT);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        // When not called from the alarm, FLAG_NO_CREATE only probes for an existing
        // PendingIntent, and a hit leaves the pending heartbeat untouched.
        if (!bySystem) {
            flag = PendingIntent.FLAG_NO_CREATE;
        }

        PendingIntent operation = PendingIntent.getBroadcast(appContext, 0, intent, flag);
        if (!bySystem && operation != null) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        int cancelFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        // FLAG_CANCEL_CURRENT cancels the old PendingIntent, so an alarm tied to it cannot fire
        // alongside the new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, cancelFlag);
        long triggerAtMillis = System.currentTimeMillis() + 30L * 60L * 1000L;

        // setExact from API 19 keeps the 30-minute time exact; RTC does not wake the device, so
        // delivery waits until it is awake.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * A call with replace false keeps an existing alarm. A new add replaces it, so the final report
     * follows the new add time.
     */
    private static void scheduleLastReport(boolean replace) {
        Intent intent = new Intent(ACTION_LAST_REPORT);
        int flags = PendingIntent.FLAG_NO_CREATE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }

        PendingIntent operation = PendingIntent.getBroadcast(appContext, 0, intent, flags);
        if (!replace && operation != null) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        flags = PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, flags);
        long triggerAtMillis = prefs.getLong(KEY_PKG_ADD_TIME, 0L) + 24L * 60L * 60L * 1000L;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    private static void reportLastReport() {
        int lastIndex = prefs.getInt(KEY_LAST_REPORT_INDEX, INDEX_UNSET);
        // Once -1 is stored, the final report is not repeated until a new add resets the index.
        if (lastIndex == VERSION_UNKNOWN) {
            return;
        }

        long addTime = prefs.getLong(KEY_PKG_ADD_TIME, -1);
        long daysInMillis = 24L * 60L * 60L * 1000L;
        // Minutes past the 24-hour mark: an alarm delivered at add time plus 24h03m gives 3.
        int minute = (int) ((System.currentTimeMillis() - addTime - daysInMillis) / 60000L);
        int version = getVersionCode(monitoredPackage);
        if (version >= 0) {
            reportRetained(true, -1, minute, version);
        } else {
            reportRetained(false, -1, minute, prefs.getInt(KEY_PKG_VERSION, VERSION_UNKNOWN));
        }
    }
}
