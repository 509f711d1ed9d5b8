/*
 * Tests the CPU cooler, battery saver and device status screens on the same fake apps as
 * BoostJobsTest, reusing its install, running, waitFor and row helpers and its recording
 * ActivityManager shadow. setUp grants usage-stats access and installs and runs alpha (pid 2000)
 * and beta (pid 3000), the state each test starts from. Results are read from each screen's finish
 * layout, and assertAboveCard checks that the figure there is not covered by the result card in
 * the ad container. AppSettings carries the drop, the counts and the unit into screens reopened
 * within five minutes.
 */
package com.master.booster.ui;

import static com.master.booster.ui.BoostJobsTest.install;
import static com.master.booster.ui.BoostJobsTest.rows;
import static com.master.booster.ui.BoostJobsTest.running;
import static com.master.booster.ui.BoostJobsTest.text;
import static com.master.booster.ui.BoostJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.junk.clean.booster.qlb.R;

import ads.AppSettings;
import ads.CardViewPager;
import ads.CpuTempReader;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

/**
 * CPU cooler, battery saver and device status, each started as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostJobsTest.RecordingActivityManager.class)
public class CoolerJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The kill log is static and shared with BoostJobsTest, so it is cleared here as well.
        BoostJobsTest.RecordingActivityManager.killed.clear();
        // With usage access allowed the cooler goes straight to its scan; the last test starts
        // with it denied.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        install(BoostJobsTest.ALPHA, 10101);
        install(BoostJobsTest.BETA, 10102);
        running(BoostJobsTest.ALPHA, 2000, 10101, BoostJobsTest.BETA, 3000, 10102);
    }

    @Test
    public void coolerKillsAppsNotIgnoredAndShowsTheDropInTheChosenUnit() throws Exception {
        // Beta is ignored and the unit is Fahrenheit.
        AppSettings.getInstance(app).setWhiteList(Collections.singleton(BoostJobsTest.BETA));
        AppSettings.getInstance(app).setCelsius(false);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Posts id 10086 so the test can see that opening from the notification cancels it.
        notifications.notify(10086, new Notification());
        Intent fromNotification = new Intent(app, CpuCoolActivity.class).putExtra("extra.from", "notification");
        CpuCoolActivity cooler = Robolectric.buildActivity(CpuCoolActivity.class, fromNotification).setup().get();
        assertNull(shadowOf(notifications).getNotification(10086));
        final View coolButton = cooler.findViewById(R.id.cool_down_button);
        // Waits for both the enabled button and the visible content.
        waitFor(cooler, () -> coolButton.isEnabled() && cooler.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        ListView list = cooler.findViewById(R.id.cpu_app_list);
        // Both apps are listed, beta too, though only alpha is killed below.
        assertEquals(2, rows(list).size());

        coolButton.performClick();
        // The click kills at once: killBackgroundProcesses for alpha only, and alpha's pid 2000 as
        // a process, while beta's 3000 is left running.
        assertEquals(List.of(BoostJobsTest.ALPHA), BoostJobsTest.RecordingActivityManager.killed);
        assertTrue(ShadowProcess.wasKilled(2000));
        assertFalse(ShadowProcess.wasKilled(3000));
        final View finish = cooler.findViewById(R.id.cool_finish_layout);
        waitFor(cooler, () -> finish.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);

        // The stored drop, in Celsius.
        float drop = AppSettings.getInstance(app).getReducedTemperature();
        // The drop is kept in Celsius (at most three quarters of the reading) and shown converted once.
        assertTrue(drop > 0 && drop <= 0.75 * CpuTempReader.getInstance().readPeakTemp());
        // A drop converts as a difference: ×1.8, without the +32 of a reading.
        assertEquals(String.format(Locale.US, "%.1f°F", drop * 1.8), text(finish, R.id.temp));
        // The figure must not be covered by the result card.
        assertAboveCard(cooler, finish, R.id.temp);
        // And it must lie below the title bar.
        assertTrue(onScreen(finish.findViewById(R.id.temp)).top >= onScreen(cooler.findViewById(R.id.title_bar)).bottom);
        // One cool is counted and a broadcast with this action is sent.
        assertEquals(1, AppSettings.getInstance(app).getCoolCount());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "master.app.boostmaster.clean".equals(i.getAction())));

        // Within five minutes the cooler opens on its result, now in Celsius.
        AppSettings.getInstance(app).setCelsius(true);
        // Sets the drop directly so the reopened screen's text is known: 20 in Celsius shows as
        // "20.0°C", unconverted.
        AppSettings.getInstance(app).setReducedTemperature(20);
        CpuCoolActivity again = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        final View againFinish = again.findViewById(R.id.cool_finish_layout);
        waitFor(again, () -> againFinish.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        assertEquals("20.0°C", text(againFinish, R.id.temp));
    }

    @Test
    public void batterySaverCountsTheTickedAppsAndStopsNone() throws Exception {
        // Sticky, so the saver can read it when it registers: level 42 of scale 100 shows as
        // "42%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        // The apps figure becomes "2" once both apps are loaded.
        waitFor(saver, () -> "2".equals(text(saver.getWindow().getDecorView(), R.id.apps)));
        assertEquals("42%", text(saver.getWindow().getDecorView(), R.id.battery_usage));

        ListView list = saver.findViewById(R.id.app_list);
        // Clicks the first row's box; the result then counts one of the two apps.
        rows(list).get(0).findViewById(R.id.cb_app_checkbox).performClick();
        saver.findViewById(R.id.save_power).performClick();
        final View finish = saver.findViewById(R.id.save_battery_finish_layout);
        waitFor(saver, () -> finish.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);

        assertEquals("1", text(finish, R.id.apps_num));
        assertEquals(1, AppSettings.getInstance(app).getOptimizeCount());
        // The saver kills nothing.
        assertTrue(BoostJobsTest.RecordingActivityManager.killed.isEmpty());
        assertAboveCard(saver, finish, R.id.apps_num);

        // Opened again within five minutes of its own saving, it shows its result without a scan.
        BatterySaverActivity again = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        final View againFinish = again.findViewById(R.id.save_battery_finish_layout);
        waitFor(again, () -> againFinish.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        // The reopened screen shows the saved count, 1.
        assertEquals("1", text(againFinish, R.id.apps_num));
    }

    /** Once the result card is shown in the page's ad container, the figure lies above it, uncovered. */
    static void assertAboveCard(Activity activity, View page, int figureId) throws Exception {
        ViewGroup card = page.findViewById(R.id.ad_container);
        // Waits until the card has been put into the container as its first child.
        waitFor(activity, () -> card.getChildAt(0) instanceof CardViewPager);
        // Two seconds of looper time for layout to settle before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View figure = page.findViewById(figureId);
        // The figure is visible and its screen rectangle shares no pixels with the card's.
        assertTrue(figure.isShown() && !Rect.intersects(onScreen(figure), onScreen(card)));
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen position from getLocationOnScreen plus the view's current size.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void deviceStatusCardsShowThePlatformValues() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB free: 3GB of 4GB used, shown also as 1024MB free of 4096MB.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1000 blocks in all, 250 free and 250 available, so 750 blocks used.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        // The screen upper-cases the manufacturer and joins the model after it.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("Rocket 1");
        // Only an accelerometer, so the gyroscope shows Not supported.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // One back-facing camera and no front one.
        ShadowCamera.addCameraInfo(0, back);

        MyDeviceStatusActivity status = Robolectric.buildActivity(MyDeviceStatusActivity.class).setup().get();
        View root = status.getWindow().getDecorView();
        assertEquals("3GB / 4GB", text(root, R.id.ram_usage));
        assertEquals("1024MB free of 4096MB", text(root, R.id.ram_space));
        // Expected sizes use the shadow's block size and the app's own formatter.
        long block = ShadowStatFs.BLOCK_SIZE;
        assertEquals(String.format("%s / %s", ads.SizeFormatter.format(750 * block), ads.SizeFormatter.format(1000 * block)),
                text(root, R.id.storage_usage));
        assertEquals("ACME Rocket 1", text(root, R.id.phone_brand));
        // The core count comes from the JVM.
        assertEquals(Runtime.getRuntime().availableProcessors() + " Cores", text(root, R.id.cpu_cores));
        assertEquals("Supported", text(root, R.id.accelerometer_sensor));
        assertEquals("Not supported", text(root, R.id.gyroscope_sensor));
        assertEquals(View.VISIBLE, root.findViewById(R.id.back_camera_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.front_camera_layout).getVisibility());

        // Without mounted storage the screen still opens, with its storage row hidden.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        View unmounted = Robolectric.buildActivity(MyDeviceStatusActivity.class).setup().get().getWindow().getDecorView();
        assertEquals(View.GONE, unmounted.findViewById(R.id.storage_layout).getVisibility());
        assertEquals("3GB / 4GB", text(unmounted, R.id.ram_usage));
    }

    @Test
    public void coolerBuildsItsScreenOnceAfterUsageAccessIsGranted() throws Exception {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Usage access is off when the cooler starts.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        CpuCoolActivity cooler = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();

        // The result comes back for the settings screen that the cooler opened.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // RESULT_CANCELED is passed on purpose: the screen is built anyway, as the granted mode
        // decides, not the result code.
        shadowOf(cooler).receiveResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), Activity.RESULT_CANCELED, null);
        final View coolButton = cooler.findViewById(R.id.cool_down_button);
        waitFor(cooler, coolButton::isEnabled);
        ListView list = cooler.findViewById(R.id.cpu_app_list);
        // A single header means the list was built once, not again on the result.
        assertEquals(1, list.getHeaderViewsCount());
        // Both apps are listed after the late build.
        assertEquals(2, rows(list).size());
    }
}
