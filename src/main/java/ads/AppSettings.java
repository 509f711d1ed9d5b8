/*
 * Keeps each setting under its own key in the default SharedPreferences and reads it back from
 * there on every getter call, so the object caches no values. A single shared instance is used,
 * and getInstance(Context) or the no-argument getInstance sets the static context that prefs()
 * relies on, so one of them must have supplied a context before any getter or setter runs. Every
 * write goes through put, which picks the editor method from the value's runtime type and ends
 * with apply, so the new value is readable at once while the disk write happens in the background.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.master.booster.BoostApplication;
import com.master.booster.ui.MainActivity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings: the default SharedPreferences (the file PrefsHelper uses), one key per value.
 */
public class AppSettings {

    /**
     * Created eagerly; the instance holds no fields of its own, only the shared static context.
     */
    private static final AppSettings INSTANCE = new AppSettings();

    /**
     * Replaced on each getInstance call, always with an application context, so no activity is
     * kept alive by this static field.
     */
    private static Context context;

    private AppSettings() {
    }

    /** Records the first launch time once. */
    public static void init(Context ctx) {
        SharedPreferences prefs = getInstance(ctx).prefs();
        // The contains check keeps later calls from overwriting the first stored time.
        if (!prefs.contains("first_launch_time")) {
            prefs.edit().putLong("first_launch_time", System.currentTimeMillis()).apply();
        }
    }

    public static AppSettings getInstance(Context ctx) {
        context = ctx.getApplicationContext();
        return INSTANCE;
    }

    /** Without a context the application's own is used. */
    public static AppSettings getInstance() {
        // When BoostApplication has no context yet, the context from an earlier call is kept.
        if (BoostApplication.getAppContext() != null) {
            context = BoostApplication.getAppContext();
        }
        return INSTANCE;
    }

    /** Values are read from the file on every call, so there is nothing to load ahead. */
    public void load() {
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // The branch order matches the types SharedPreferences can store. A Double would reach the
        // String cast and throw ClassCastException, which is why setLastTemperature narrows to
        // float first.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // Copying into a new set means later changes to the caller's set do not touch what the
            // editor stores.
            editor.putStringSet(key, new HashSet<>((Set<String>) value));
        } else {
            // Any value that reaches this branch must be a String, or the cast throws
            // ClassCastException.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    private Set<String> getSet(String key) {
        // A missing key gives an empty set rather than null.
        return new HashSet<>(prefs().getStringSet(key, Collections.<String>emptySet()));
    }

    // Consent to the user agreement.
    public void setAgreementAccepted(boolean accepted) {
        // The key is shared with MainActivity, so both read the same flag.
        put(MainActivity.AGREEMENT_ACCEPTED_KEY, accepted);
    }

    public boolean isAgreementAccepted() {
        // Reads false until setAgreementAccepted(true) has run.
        return prefs().getBoolean(MainActivity.AGREEMENT_ACCEPTED_KEY, false);
    }

    // The boost toolbar notification.
    public boolean isNotificationEnabled() {
        // Enabled until the user turns it off.
        return prefs().getBoolean("boost_notification", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        put("boost_notification", enabled);
    }

    // Temperature unit.
    public boolean isCelsius() {
        // Celsius until set otherwise.
        return prefs().getBoolean("celsius", true);
    }

    public void setCelsius(boolean celsius) {
        put("celsius", celsius);
    }

    // Ignore list of boost and CPU cooler: packages never killed. Reads return a copy to edit.
    public Set<String> getWhiteList() {
        return getSet("white_list");
    }

    public void setWhiteList(Set<String> packages) {
        put("white_list", packages);
    }

    public boolean isWhiteListed(String packageName) {
        // Reads the whole stored set on every call.
        return getWhiteList().contains(packageName);
    }

    // Apps whose notifications the notification cleaner collects.
    public Set<String> getSelectedPackages() {
        return getSet("selected_packages");
    }

    public void setSelectedPackages(Set<String> packages) {
        put("selected_packages", packages);
    }

    public long getFirstLaunchTime() {
        // Until init has stored a value, this returns the current time, so two calls can give
        // different answers.
        return prefs().getLong("first_launch_time", System.currentTimeMillis());
    }

    public long getShortcutTime() {
        // 0 means no time has been stored.
        return prefs().getLong("shortcut_time", 0);
    }

    public void setShortcutTime(long time) {
        put("shortcut_time", time);
    }

    public int getLastVersionCode() {
        // -1 when no version code has been stored.
        return prefs().getInt("last_version_code", -1);
    }

    public void setLastVersionCode(int versionCode) {
        put("last_version_code", versionCode);
    }

    // Junk clean.
    public int getCleanCount() {
        return prefs().getInt("clean_count", 0);
    }

    public void setCleanCount(int count) {
        // The caller passes the new total, for example setCleanCount(getCleanCount() + 1).
        put("clean_count", count);
    }

    public int getBoostCount() {
        return prefs().getInt("boost_count", 0);
    }

    public void setBoostCount(int count) {
        put("boost_count", count);
    }

    public long getLastCleanTime() {
        return prefs().getLong("last_clean_time", 0);
    }

    public void setLastCleanTime(long time) {
        put("last_clean_time", time);
    }

    public long getLastScanTime() {
        return prefs().getLong("last_scan_time", 0);
    }

    public void setLastScanTime(long time) {
        put("last_scan_time", time);
    }

    public String getLastJunkSize() {
        // The text is stored as given; an empty string comes back when none is stored.
        return prefs().getString("last_junk_size", "");
    }

    public void setLastJunkSize(String size) {
        put("last_junk_size", size);
    }

    /** Bytes freed by all cleans; the drawer shows it as the saved space. */
    public long getTotalCleanedSize() {
        return prefs().getLong("total_cleaned_size", 0);
    }

    public void setTotalCleanedSize(long size) {
        put("total_cleaned_size", size);
    }

    // CPU cooler.
    public long getLastCoolTime() {
        return prefs().getLong("last_cool_time", 0);
    }

    public void setLastCoolTime(long time) {
        put("last_cool_time", time);
    }

    public int getCoolCount() {
        return prefs().getInt("cool_count", 0);
    }

    public void setCoolCount(int count) {
        put("cool_count", count);
    }

    public void setLastTemperature(double temperature) {
        // The value is narrowed to float because put has no double branch, so precision beyond
        // float is lost on storage.
        put("last_temperature", (float) temperature);
    }

    public float getReducedTemperature() {
        // 0 until a reduction has been stored.
        return prefs().getFloat("reduced_temperature", 0);
    }

    public void setReducedTemperature(float temperature) {
        put("reduced_temperature", temperature);
    }

    // Battery saver.
    public void setLastOptimizeTime(long time) {
        put("last_scan_time", time);
    }

    /** Apps stopped by the last battery saving. */
    public void setOptimizedCount(int count) {
        put("optimized_apps", count);
    }

    public int getOptimizedCount() {
        return prefs().getInt("optimized_apps", 0);
    }

    /** Battery savings run so far. */
    public int getOptimizeCount() {
        // 0 until the first battery saving has been counted.
        return prefs().getInt("optimize_count", 0);
    }

    public void setOptimizeCount(int count) {
        put("optimize_count", count);
    }
}
