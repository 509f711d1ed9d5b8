/*
 * Drives the memory boost and ignore-list screens under Robolectric against a fake set of
 * installed and running apps. install and running put packages into the shadow package manager and
 * the process list. The RecordingActivityManager shadow reports each pid as that many KB and logs
 * every killBackgroundProcesses call. waitFor pumps the main looper, draws the window and polls
 * until a background load has landed. rows, names and text read the list back by asking its
 * adapter for fresh row views, and shownTexts records each later text of a view. The kill log is
 * static and shared with CoolerJobsTest, so setUp empties it before each test.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import ads.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Memory boost and the ignore list, on running apps made here: each app's process has pid KB of
 * memory, and every killBackgroundProcesses call is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostJobsTest.RecordingActivityManager.class)
public class BoostJobsTest {
    /**
     * Package names of the fake apps; install labels each with its last part, so ALPHA is shown as
     * "alpha".
     */
    static final String ALPHA = "com.example.alpha";
    static final String BETA = "com.example.beta";
    static final String GAMMA = "com.example.gamma";

    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        /**
         * Static so tests can read it without reaching the shadow instance; a synchronized list so
         * adds and reads from different threads don't race.
         */
        static final List<String> killed = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // Records before delegating, so the list's order is the order of the calls.
            killed.add(packageName);
            super.killBackgroundProcesses(packageName);
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One MemoryInfo per pid, in the same order; dalvikPss is set to the pid, so pid 3000
            // reports 3000 KB, which the boost screen shows as 2.9MB (3000 / 1024 ≈ 2.93).
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = pids[i];
            }
            return infos;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RecordingActivityManager.killed.clear();
    }

    /** Installs a launchable user app labelled after its package's last part. */
    static void install(String packageName, int uid) throws Exception {
        // The uid links the package to the process that running gives the same uid.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        // The label is the text after the last dot, e.g. "com.example.beta" gives "beta"; with no
        // dot lastIndexOf is -1 and the whole name is kept.
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // A Main activity with a MAIN/LAUNCHER filter makes the package resolve as launchable.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Running processes: name, pid, uid triples; this app runs too. */
    static void running(Object... nameToPid) {
        Application app = RuntimeEnvironment.getApplication();
        List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();
        // The app's own process is always put first, with pid 1500, so tests can check that it is
        // left out of the lists.
        processes.add(process(app.getPackageName(), 1500, 10001));
        // Arguments are read as triples; a count that is not a multiple of three throws
        // ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException.
        for (int i = 0; i < nameToPid.length; i += 3) {
            processes.add(process((String) nameToPid[i], (Integer) nameToPid[i + 1], (Integer) nameToPid[i + 2]));
        }
        // Replaces the whole process list, so only the last call counts.
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(processes);
    }

    private static RunningAppProcessInfo process(String name, int pid, int uid) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, pid, new String[]{name});
        info.uid = uid;
        return info;
    }

    /**
     * Runs main-thread work, draws the screen (list and view animations end in drawing) and waits
     * for the app's background threads until the condition holds.
     */
    static void waitFor(Activity shown, BooleanSupplier condition) throws InterruptedException {
        View screen = shown.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, which an unlaid-out window has,
        // hence at least 1×1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
        // Up to 300 rounds, each moving the main looper clock 50 ms and sleeping 10 ms of real
        // time: about 15 s of looper time before failing.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // A frame's drawing time, as the view root sets it before it draws.
            ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            // Drawing after the time is set lets animations step against the current clock.
            screen.draw(canvas);
            if (condition.getAsBoolean()) {
                return;
            }
            // Real time for the app's background threads to post their results.
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** The row views of a list's own adapter (below any header). */
    static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwrapping skips header views, so index 0 is the first app row.
        Adapter own = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < own.getCount(); i++) {
            // A null convertView makes the adapter build a new view per call, so each rows call
            // returns new views bound to the adapter's current data.
            rows.add(own.getView(i, null, list));
        }
        return rows;
    }

    static String text(View parent, int id) {
        // Throws NullPointerException if no view has the id and ClassCastException if it is not a
        // TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Every text that the view shows from now on, in order. */
    static List<String> shownTexts(TextView view) {
        final List<String> shown = new ArrayList<String>();
        // Only afterTextChanged records, one entry per change, as the final string.
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // The list keeps filling as the view changes, so callers read it after waiting.
        return shown;
    }

    static List<String> names(ListView list, int nameId) {
        List<String> names = new ArrayList<String>();
        for (View row : rows(list)) {
            names.add(text(row, nameId));
        }
        return names;
    }

    @Test
    public void boostListsOtherUnignoredAppsAndKillsTheTickedOnes() throws Exception {
        install(ALPHA, 10101);
        install(BETA, 10102);
        install(GAMMA, 10103);
        // Memory in KB equals pid: gamma 4000 is largest but ignored, then beta 3000 and alpha
        // 2000; the app's own 1500 is also left out.
        running(ALPHA, 2000, 10101, BETA, 3000, 10102, GAMMA, 4000, 10103);
        // Puts gamma on the ignore list, so the boost must skip it though it is the biggest.
        AppSettings.getInstance(app).setWhiteList(Collections.singleton(GAMMA));

        MemBoostActivity boost = Robolectric.buildActivity(MemBoostActivity.class).setup().get();
        final ListView list = boost.findViewById(R.id.boost_app_list);
        // The app list loads off the main thread, so wait until rows appear.
        waitFor(boost, () -> list.getAdapter().getCount() > 0);

        // Biggest first; the ignored app and this app are not listed.
        assertEquals(List.of("beta", "alpha"), names(list, R.id.tv_app_name));
        assertEquals("2.9MB", text(rows(list).get(0), R.id.tv_memory));
        View boostButton = boost.findViewById(R.id.boost_button);
        assertTrue(boostButton.isEnabled());

        // Clicks alpha's box; since only beta is killed after the boost, this leaves alpha
        // unticked while beta stays ticked.
        rows(list).get(1).findViewById(R.id.app_check_image).performClick();
        boostButton.performClick();
        final TextView result = boost.findViewById(R.id.boost_result);
        waitFor(boost, () -> result.getVisibility() == View.VISIBLE);

        assertEquals(List.of(BETA), RecordingActivityManager.killed);
        // Freed size is the killed beta's 3000 KB.
        assertEquals("2.9MB freed", result.getText().toString());
        // The killed app leaves the list and the button is disabled.
        assertEquals(List.of("alpha"), names(list, R.id.tv_app_name));
        assertFalse(boostButton.isEnabled());

        // Going back broadcasts an action built from the package name plus "BACK_ACTION".
        boost.onBackPressed();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> (app.getPackageName() + "BACK_ACTION").equals(i.getAction())));
    }

    @Test
    public void appIgnoredInWhiteListIsSkippedByBoost() throws Exception {
        install(ALPHA, 10101);
        install(BETA, 10102);
        running(ALPHA, 2000, 10101, BETA, 3000, 10102);

        WhiteListActivity whiteList = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        final ListView apps = whiteList.findViewById(R.id.lv_whitelist);
        // Both installed apps are listed; their names are bound later.
        waitFor(whiteList, () -> apps.getAdapter().getCount() == 2);
        final View betaRow = rows(apps).get(1);
        // Index 1 is beta; its name arrives asynchronously, so wait for it.
        waitFor(whiteList, () -> "beta".equals(text(betaRow, R.id.tv_adding_ignored_app_name)));
        CheckBox tick = betaRow.findViewById(R.id.cb_adding_ignored_app_checkbox);
        assertFalse(tick.isChecked());
        // Ticking beta, then OK, saves the ignore set and closes the screen.
        tick.performClick();
        whiteList.findViewById(R.id.btn_ok).performClick();
        assertTrue(whiteList.isFinishing());

        MemBoostActivity boost = Robolectric.buildActivity(MemBoostActivity.class).setup().get();
        final ListView list = boost.findViewById(R.id.boost_app_list);
        waitFor(boost, () -> list.getAdapter().getCount() > 0);
        // Beta was saved as ignored, so only alpha is offered for boosting.
        assertEquals(List.of("alpha"), names(list, R.id.tv_app_name));

        // The ticks shown next time come from the saved set.
        WhiteListActivity again = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        final ListView againApps = again.findViewById(R.id.lv_whitelist);
        waitFor(again, () -> againApps.getAdapter().getCount() == 2);
        assertTrue(((CheckBox) rows(againApps).get(1).findViewById(R.id.cb_adding_ignored_app_checkbox)).isChecked());
    }

    @Test
    public void ignoreListCountAndRowsChangeOnlyWithTheirLoads() throws Exception {
        install(ALPHA, 10101);
        install(BETA, 10102);
        WhiteListActivity whiteList;
        // The package manager's lock holds the app load back until the screen is up.
        Object packages = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "lock");
        // setup returns while this thread holds the lock, so the loader thread cannot read the
        // packages until the block exits.
        synchronized (packages) {
            whiteList = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        }
        final ListView apps = whiteList.findViewById(R.id.lv_whitelist);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits up to about 3 s of real time for the load to land, either by posting to the main
        // looper (which then is no longer idle) or by changing the adapter count.
        for (int i = 0; i < 300 && main.isIdle() && apps.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
        }
        // Loaded but not yet told: the list and its adapter still agree on the count.
        assertEquals(apps.getCount(), apps.getAdapter().getCount());
        waitFor(whiteList, () -> apps.getAdapter().getCount() == 2);

        // A row rebound to another app before its first load lands shows only the later app.
        View row = apps.getAdapter().getView(0, null, apps);
        apps.getAdapter().getView(1, row, apps);
        final TextView name = row.findViewById(R.id.tv_adding_ignored_app_name);
        // The watcher is added after the rebind, so it records every text set from here.
        final List<String> shown = shownTexts(name);
        waitFor(whiteList, () -> "beta".equals(name.getText().toString()));
        // Another 200 ms and an idle give a late alpha load time to land before the check.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // Only beta was shown, so no stale alpha result overwrote the reused row.
        assertEquals(List.of("beta"), shown);
    }
}
