/*
 * Drives the lock-screen and unlock-clean features end to end under Robolectric. Settings screens
 * flip stored flags, and screen-off and user-present broadcasts reach the receivers that BService
 * registers in setUp. The tests then inspect overlay windows, started activities, toasts and
 * killed packages. A shadow ActivityManager keeps per-pid package names and PSS in static maps, so
 * the clean can measure memory before and after it kills apps. setUp clears those maps and the
 * CleanWindow singleton so each test starts fresh, and the clean, which runs on a worker thread,
 * is awaited by polling the killed set.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.junk.clean.booster.qlb.R;
import com.lemon.sweetcandy.ui.LockScreenActivity;
import com.lemon.sweetcandy.ui.SlideUnSweetHintView;
import com.lemon.sweetcandy.ui.SweetCandyDrawerView;
import com.lemon.sweetcandy.ui.SweetCandyViewPager;
import com.master.booster.service.deamon.BService;
import com.master.booster.ui.SettingCleanLockActivity;
import com.master.booster.ui.SettingScreenSaverActivity;

import org.junit.After;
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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockJobsTest.ShadowMemoryActivityManager.class)
public class LockJobsTest {

    /** The stock shadow plus each process's PSS, which a killed package gives up. */
    @Implements(ActivityManager.class)
    public static class ShadowMemoryActivityManager extends ShadowActivityManager {
        /**
         * Pid to package name; getProcessMemoryInfo reads it to tell whether a pid's package was
         * killed, and the unlock test builds its running-process list from it.
         */
        static final Map<Integer, String> packages = new HashMap<>();
        /**
         * PSS in KB per pid; a pid missing here reports 0.
         */
        static final Map<Integer, Integer> pssKb = new HashMap<>();
        /**
         * Packages passed to killBackgroundProcesses; static so the test thread can poll it while
         * the clean runs on its worker thread.
         */
        static final Set<String> killed = new HashSet<>();

        /**
         * Fills otherPss from pssKb while the pid is known and its package is not killed, else 0;
         * e.g. pid 102 reads 20480 KB before "com.example.two" is killed and 0 after. Other
         * MemoryInfo fields keep their defaults.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                boolean alive = pssKb.containsKey(pids[i]) && !killed.contains(packages.get(pids[i]));
                infos[i].otherPss = alive ? pssKb.get(pids[i]) : 0;
            }
            return infos;
        }

        /**
         * Keeps the stock shadow's behaviour, then records the package so later memory reads drop
         * its pids.
         */
        @Override
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            killed.add(packageName);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMemoryActivityManager.packages.clear();
        ShadowMemoryActivityManager.pssKb.clear();
        ShadowMemoryActivityManager.killed.clear();
        // Drops any CleanWindow left attached by another test, so getInstance builds a new one
        // here; tearDown repeats this.
        ReflectionHelpers.setStaticField(CleanWindow.class, "instance", null);
        // Overlay permission is granted by default; the switch test turns it off to check canShow.
        ShadowSettings.setCanDrawOverlays(true);
        // The receivers are registered where the app's service runs.
        Robolectric.buildService(BService.class).create();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(CleanWindow.class, "instance", null);
    }

    /**
     * Advances the main looper's clock by millis, running every posted or delayed task that falls
     * due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Keeps only views added with TYPE_APPLICATION_OVERLAY through the shadow window manager, so
     * the clean window is counted and activity windows are not.
     */
    private List<View> overlayViews() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(v);
            }
        }
        return overlays;
    }

    /**
     * Builds a fresh activity through create, start and resume, taps the row and checks the radio
     * afterwards; because each call builds a new screen, the expected state is the stored flag
     * inverted.
     */
    private void clickRow(Class<? extends android.app.Activity> type, int rowId, int radioId, boolean expectChecked) {
        android.app.Activity activity = Robolectric.buildActivity(type).setup().get();
        activity.findViewById(rowId).performClick();
        assertEquals(expectChecked, ((RadioButton) activity.findViewById(radioId)).isChecked());
    }

    @Test
    public void cleanLockSwitchIsTheFlagThatCanShowReads() {
        CleanLockSettings.setEnabled(app, false);
        clickRow(SettingCleanLockActivity.class, R.id.rl_clean_lock_btn, R.id.rb_clean_lock, true);
        assertTrue(CleanLockSettings.isEnabled(app));
        assertTrue(ConfigManager.getInstance(app).isCleanerSwitchOn());
        assertTrue(CleanWindow.getInstance(app).canShow());

        // A new screen starts from the stored value; its tap turns the cleaner off.
        clickRow(SettingCleanLockActivity.class, R.id.rl_clean_lock_btn, R.id.rb_clean_lock, false);
        assertFalse(ConfigManager.getInstance(app).isCleanerSwitchOn());
        assertFalse(CleanWindow.getInstance(app).canShow());

        // On, but shown a moment ago, or without the overlay permission: not again.
        CleanLockSettings.setEnabled(app, true);
        ConfigManager.getInstance(app).setCleanerLastShowTime();
        assertFalse(CleanWindow.getInstance(app).canShow());
        // Backdating the last show by CLEANER_INTERVAL means at least that interval has passed
        // when canShow runs, so it turns true.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(
                ConfigManager.KEY_LAST_SHOW_TIME, System.currentTimeMillis() - ConfigManager.CLEANER_INTERVAL).apply();
        assertTrue(CleanWindow.getInstance(app).canShow());
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(CleanWindow.getInstance(app).canShow());
    }

    /**
     * Registers an installed package with uid 10000 + pid and gives its pid a PSS, so both
     * PackageManager and the memory shadow know it; e.g. ("com.example.one", 101, 10240) gives uid
     * 10101 and 10 MB.
     */
    private void runningApp(String pkg, int pid, int pssKb) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = 10000 + pid;
        shadowOf(app.getPackageManager()).installPackage(info);
        ShadowMemoryActivityManager.packages.put(pid, pkg);
        ShadowMemoryActivityManager.pssKb.put(pid, pssKb);
    }

    @Test
    public void unlockRunsTheOverlayCleanThatKillsBackgroundAppsAndShowsTheFreedSize() throws Exception {
        CleanLockSettings.setEnabled(app, true);
        runningApp("com.example.one", 101, 10 * 1024);
        runningApp("com.example.two", 102, 20 * 1024);
        runningApp("com.example.three", 103, 30 * 1024);
        runningApp("com.example.four", 104, 40 * 1024);
        // this app runs beside them
        ShadowMemoryActivityManager.packages.put(105, app.getPackageName());
        ShadowMemoryActivityManager.pssKb.put(105, 24 * 1024);
        // One RunningAppProcessInfo per pid in packages, with the same uid rule as runningApp; the
        // app's own pid 105 is included so the clean has to skip it.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (Map.Entry<Integer, String> e : ShadowMemoryActivityManager.packages.entrySet()) {
            ActivityManager.RunningAppProcessInfo p =
                    new ActivityManager.RunningAppProcessInfo(e.getValue(), e.getKey(), new String[]{e.getValue()});
            p.uid = 10000 + e.getKey();
            processes.add(p);
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ((ShadowActivityManager) shadowOf(am)).setProcesses(processes);

        // Unlock with the cleaner on: the receiver should attach one overlay window.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(10);
        List<View> views = overlayViews();
        assertEquals(1, views.size());
        assertTrue(CleanWindow.getInstance(app).isAttached());

        // The clean runs on a worker thread; the window shows its page once it has focus.
        for (int i = 0; i < 1000 && ShadowMemoryActivityManager.killed.size() < 4; i++) {
            // Polls for up to 10 s of real time, since looper idling does not advance the worker
            // thread.
            Thread.sleep(10);
        }
        assertEquals(4, ShadowMemoryActivityManager.killed.size());
        // Focus is what makes the window show its page, and the page then holds the brushes view.
        views.get(0).dispatchWindowFocusChanged(true);
        assertNotNull(views.get(0).findViewById(AppResources.Id.brushes));
        // Eight seconds of looper time let the page's timers finish and post the toast.
        idle(8000);

        // 100 MB measured before the kill; each killed app still reads the 1 KB floor.
        int freedBytes = 100 * 1024 * 1024 - 4 * 1024;
        assertEquals(app.getString(R.string.peacock_toast_text, String.valueOf(freedBytes / (1024 * 1024))),
                ShadowToast.getTextOfLatestToast());
        assertFalse("this app is neither killed nor counted", ShadowMemoryActivityManager.killed.contains(app.getPackageName()));
        assertEquals(app.getString(R.string.peacock_completed),
                ((android.widget.TextView) views.get(0).findViewById(R.id.clean_hint)).getText().toString());
        // Done: back closes the window.
        views.get(0).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        // Back after completion removes the overlay, and because a show time was just recorded,
        // canShow stays false.
        assertTrue(overlayViews().isEmpty());
        assertFalse(CleanWindow.getInstance(app).canShow());
    }

    @Test
    public void backBeforeTheEndAsksToStopAndTheSettingsButtonOpensTheCleanerSwitch() throws Exception {
        CleanLockSettings.setEnabled(app, true);
        CleanWindow window = CleanWindow.getInstance(app);
        window.show();
        View root = overlayViews().get(0);
        root.dispatchWindowFocusChanged(true);
        // A whole press: the release keeps the dialog up.
        root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // Real time, not looper time, passes between down and up: twice DEBOUNCE_MILLIS, so the
        // pair counts as one press.
        Thread.sleep(2 * CleanWindow.DEBOUNCE_MILLIS);
        root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.peacock_dialog_text),
                ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The negative button both removes the overlay view and marks the window detached.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertTrue(overlayViews().isEmpty());
        assertFalse(window.isAttached());

        window.show();
        root = overlayViews().get(0);
        root.dispatchWindowFocusChanged(true);
        // The second show reuses the same CleanWindow instance, so show works again after a
        // dismissal.
        root.findViewById(AppResources.Id.setting_btn).performClick();
        android.widget.CompoundButton cleanerSwitch = (android.widget.CompoundButton) root.findViewById(R.id.cleaner_switch);
        assertTrue(cleanerSwitch.isChecked());
        cleanerSwitch.performClick();
        assertFalse(CleanLockSettings.isEnabled(app));
        // The settings page's back button closes the whole overlay, not just the page.
        root.findViewById(R.id.setting_back).performClick();
        assertTrue(overlayViews().isEmpty());
    }

    /**
     * Sends a down, ten evenly spaced moves 10 ms apart and an up at 120 ms, all at height y; e.g.
     * from 20 to 340 the moves land at 52, 84, 116 and so on up to 340.
     */
    private static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void screenOffWithTheSaverOnOpensTheLockScreenAndASlideUnlocksIt() {
        ScreenSaverSettings.getInstance(app).setScreenSaverEnabled(false);
        clickRow(SettingScreenSaverActivity.class, R.id.rl_screen_saver_btn, R.id.rb_screen_saver, true);
        assertTrue(ScreenSaverSettings.getInstance(app).isScreenSaverEnabled());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(10);
        // The screen-off receiver starts LockScreenActivity through the application context.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        SweetCandyViewPager pager = (SweetCandyViewPager) lock.findViewById(R.id.lock_pager);
        // Item 1 is the lock page; item 0 is the page that a slide to the right reveals.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(lock.findViewById(R.id.lock_slide_hint) instanceof SlideUnSweetHintView);
        // The drawer is the hint view's grandparent, and isAvailable must hold for the slide hint
        // to be active.
        SweetCandyDrawerView drawer = (SweetCandyDrawerView) ((View) lock.findViewById(R.id.lock_slide_hint)).getParent().getParent();
        assertTrue(drawer.isAvailable());
        // BoostApplication's ad callback filled the container with the lock-screen ad (10050).
        ViewGroup adContainer = (ViewGroup) lock.findViewById(R.id.lock_ad_container);
        assertNotNull(adContainer.findViewById(R.id.fl_ad_container));

        // Lets posted layout and ad work run before touching the pager.
        idle(100);
        // A slide on the page above the drawer.
        drag(pager, 20, pager.getWidth() - 20, ((View) adContainer.getParent()).getTop() / 2f);
        idle(1000);
        // Reaching item 0 finishes the activity; the second of looper time lets the page change
        // settle first.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void withBothSwitchesOffScreenEventsOpenNothing() {
        ScreenSaverSettings.getInstance(app).setScreenSaverEnabled(false);
        CleanLockSettings.setEnabled(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(10);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(overlayViews().isEmpty());
    }
}
