/*
 * Robolectric tests that drive the app's launch, consent, home, settings, about, permission-guide
 * and web-page activities and check which screen each action starts. Each test reads started
 * activities from the shadow application's queue: nextStarted pops one intent and resolves its
 * class, and drainStarted empties the queue so a test sees only its own starts. agreedHome stores
 * the agreement before building MainActivity, so the consent dialog is skipped. setUp resets
 * static state, because singletons such as AppSettings, PolicyManager and DuadLoader keep their
 * values from one test to the next.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import ads.AdChannel;
import ads.AdWaterfall;
import ads.AppSettings;
import ads.DuadLoader;
import ads.MainPageFragment;
import ads.NotificationHelper;
import ads.PolicyManager;
import ads.SizeFormatter;

/** Launch, consent, home screen, settings, about and web page. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Reset the static junk size, which the drawer test sets to 3 MB, so no test inherits it.
        MainPageFragment.lastJunkSize = 0;
        DuadLoader.getInstance().release(10044); // loaders outlive one test's application
    }

    /**
     * Each call consumes one intent from the queue; null means nothing else was started.
     */
    private Class<?> nextStarted() {
        Intent next = shadowApp.getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Assumes an explicit intent with a component set.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded becomes a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /**
     * The loop has an empty body; polling alone removes each pending intent until the queue is
     * empty.
     */
    private void drainStarted() {
        while (shadowApp.getNextStartedActivity() != null) {
        }
    }

    /**
     * Advances the main looper's clock and runs every task due within that span; idle(0) runs only
     * tasks already due, such as queued broadcasts.
     */
    private void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The agreement must be stored before setup() runs create, start and resume, or MainActivity
     * shows the consent dialog instead of the home page.
     */
    private MainActivity agreedHome() {
        AppSettings.getInstance(app).setAgreementAccepted(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        drainStarted();
        return home;
    }

    /**
     * Assumes the view is a TextView; any other view type fails with a ClassCastException.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Splash

    @Test
    public void splashWithoutAgreementOpensHomeAtOnce() {
        // With no agreement stored, the splash finishes and opens home without waiting for an ad.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class, nextStarted());
    }

    @Test
    public void agreedSplashWithoutTheAdOpensHome() {
        AppSettings.getInstance(app).setAgreementAccepted(true);
        // A slot without code ids fails to load.
        AdWaterfall policy = PolicyManager.getInstance().policies.put(10044L,
                new AdWaterfall(10044, 0, Arrays.asList(new AdChannel("csj", "", null))));
        // The put above returned the previous waterfall for slot 10044; the finally block puts it
        // back so later tests load from the real policy.
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Three seconds of looper time let the splash react to the failed load before the
            // checks run.
            idle(3);
            assertFalse(DuadLoader.getInstance().isReady(10044));
            assertTrue(splash.isFinishing());
            assertEquals(MainActivity.class, nextStarted());
        } finally {
            PolicyManager.getInstance().policies.put(10044L, policy);
        }
    }

    // Consent

    @Test
    public void consentApproveStoresTheAgreementDeclineStays() {
        // No agreement is stored, so building home shows the consent dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Declining only shows a toast; the dialog stays open and nothing is stored.
        dialog.findViewById(R.id.welcome_btn_not_approve).performClick();
        assertEquals("阅读并同意后才可继续使用哦", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(AppSettings.getInstance().isAgreementAccepted());

        dialog.findViewById(R.id.welcome_btn_approve).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.getInstance().isAgreementAccepted());
        // Both accessors must report the stored agreement, the one without a context as well as
        // the one given the application.
        assertTrue(AppSettings.getInstance(app).isAgreementAccepted());

        // Once agreed, home opens without the dialog.
        ShadowDialog.reset();
        // A fresh home after the reset proves the dialog is gated on the stored flag.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Home screen

    @Test
    public void homePageButtonsAndToolsListOpenTheirScreens() {
        MainActivity home = agreedHome();
        // Buttons match the first four screens by index; the fifth screen is reached only through
        // the tools list.
        int[] buttons = {R.id.main_clean_btn, R.id.main_boost_btn, R.id.main_cpu_btn, R.id.main_battery_btn};
        Class<?>[] screens = {CleanActivity.class, MemBoostActivity.class, CpuCoolActivity.class,
                BatterySaverActivity.class, NotificationManagerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], nextStarted());
        }

        ((TextView) home.findViewById(R.id.tools_btn)).performClick();
        // The tools tab switches the pager to page 1, where the tools list lives.
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.main_content)).getCurrentItem());
        ListView tools = home.findViewById(R.id.tools_list);
        assertEquals(screens.length, tools.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Position i must start screens[i], so the adapter's order has to match the array.
            tools.performItemClick(null, i, i);
            assertEquals(screens[i], nextStarted());
        }
    }

    @Test
    public void boostActionsOpenTheirScreens() {
        AppSettings.getInstance(app).setAgreementAccepted(true);
        // Each action is appended to the package name, e.g. package + ".BOOST_CLEAN"; MainActivity
        // forwards it to the matching screen, and the action string is the failure message.
        String[] actions = {".BOOST_CLEAN", ".BOOST_MEMBOOST", ".BOOST_CPUCOOL", ".BOOST_NOTIFICATION"};
        Class<?>[] screens = {CleanActivity.class, MemBoostActivity.class, CpuCoolActivity.class,
                NotificationManagerActivity.class};
        for (int i = 0; i < actions.length; i++) {
            Intent intent = new Intent(app.getPackageName() + actions[i]).setClass(app, MainActivity.class);
            Robolectric.buildActivity(MainActivity.class, intent).setup();
            assertEquals(actions[i], screens[i], nextStarted());
        }
    }

    @Test
    public void drawerCountsDaysAndSavedSpaceAndRefreshesOnBroadcasts() {
        MainActivity home = agreedHome();
        // The first start stored its time, so the first day reads "1 day".
        assertEquals(app.getString(R.string.one_day), text(home, R.id.optimize_time));

        // Three days and one hour ago: the shown count is whole elapsed days plus one, 3 + 1 = 4,
        // matching "1 day" at zero elapsed; the extra hour keeps the value clear of a day
        // boundary.
        long threeDaysAgo = System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS - DateUtils.HOUR_IN_MILLIS;
        // commit() writes synchronously, so the value is in place before the broadcast is handled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("first_launch_time", threeDaysAgo).commit();
        AppSettings.getInstance(app).setTotalCleanedSize(5L * 1024 * 1024);
        // The clean broadcast makes the drawer reread the start time and the total cleaned size;
        // idle(0) delivers it.
        app.sendBroadcast(new Intent("master.app.boostmaster.clean"));
        idle(0);
        assertEquals(String.format(app.getString(R.string.days), "4"), text(home, R.id.optimize_time));
        assertEquals(SizeFormatter.format(5L * 1024 * 1024), text(home, R.id.free_trash));

        // The home page reads this static field when it receives the back-action broadcast, whose
        // action has no dot between the package and "BACK_ACTION".
        MainPageFragment.lastJunkSize = 3L * 1024 * 1024;
        app.sendBroadcast(new Intent(app.getPackageName() + "BACK_ACTION"));
        idle(0);
        assertTrue(text(home, R.id.main_junk_size).contains(SizeFormatter.format(3L * 1024 * 1024)));
    }

    @Test
    public void backTwiceExits() {
        MainActivity home = agreedHome();
        // The first back press only shows the tip toast; a second press finishes the activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.toast_press_backbtn_tip), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // Settings

    @Test
    public void settingsSwitchAndTemperatureUnit() {
        // The controller is kept so the menu can be paused and resumed later and made to reread
        // the unit.
        ActivityController<MenuActivity> menuController = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = menuController.get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The switch starts on, so the first click turns the toolbar notification off and the
        // second posts it again.
        menu.findViewById(R.id.notification_switch).performClick();
        assertFalse(AppSettings.getInstance(app).isNotificationEnabled());
        assertNull(shadowOf(nm).getNotification(NotificationHelper.notifyId));
        menu.findViewById(R.id.notification_switch).performClick();
        assertTrue(AppSettings.getInstance(app).isNotificationEnabled());
        assertNotNull(shadowOf(nm).getNotification(NotificationHelper.notifyId));

        assertEquals(app.getString(R.string.celsius), text(menu, R.id.temp_unit));
        menu.findViewById(R.id.temp_unit_button).performClick();
        assertEquals(TempUnitActivity.class, nextStarted());
        // Built directly instead of from the started intent; clicking the row toggles the unit
        // from Celsius to Fahrenheit.
        TempUnitActivity unit = Robolectric.buildActivity(TempUnitActivity.class).setup().get();
        unit.findViewById(R.id.layout).performClick();
        assertFalse(AppSettings.getInstance().isCelsius());
        assertEquals(app.getString(R.string.fahrenheit), text(unit, R.id.desc));
        // The menu updates its unit label only when it resumes.
        menuController.pause().resume();
        assertEquals(app.getString(R.string.fahrenheit), text(menu, R.id.temp_unit));
    }

    // About, permission guide and web page

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v1.0", text(about, R.id.about_version));
        about.findViewById(R.id.text_private_end).performClick();
        // The privacy link opens the web page, with its URL in the "url_tag" extra.
        Intent web = shadowApp.getNextStartedActivity();
        assertEquals(WebViewActivity.class, classOf(web));
        assertTrue(web.getStringExtra("url_tag").endsWith("privacy-policy.html"));
    }

    @Test
    public void guideSheetTitleFollowsThePermissionAndAnOutsideTouchCloses() {
        // The guide restarts its animation at each end; frames must not move the clock by
        // themselves, or idling never ends.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // A bare Activity serves as the caller; startGuide queues the intent that the next line
        // uses to build the guide.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GuideDialogActivity.startGuide(caller, GuideDialogActivity.PERMISSION_TYPE_USAGE, "test");
        GuideDialogActivity guide = Robolectric.buildActivity(GuideDialogActivity.class,
                shadowApp.getNextStartedActivity()).setup().get();
        // The usage-permission title is formatted with the app name.
        assertEquals(String.format(app.getString(R.string.usage_guide_dialog_title), app.getString(R.string.app_name)),
                text(guide, R.id.notification_guide_dialog_title));
        // A down event at (1, 1) in the container lies outside the sheet, which finishes the
        // guide.
        guide.findViewById(R.id.dialog_container).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void webPageLoadsItsUrl() {
        // The URL and title travel as extras of the started intent.
        WebViewActivity.start(app, "https://policy.example/app/privacy-policy.html", "Privacy");
        Intent intent = shadowApp.getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The shadow records the last URL passed to loadUrl.
        assertEquals("https://policy.example/app/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Privacy", text(page, R.id.titlebar_title));
        // The title bar's back button finishes the page.
        page.findViewById(R.id.titlebar_back).performClick();
        assertTrue(page.isFinishing());
    }
}
