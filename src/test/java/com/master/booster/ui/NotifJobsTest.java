/*
 * Robolectric tests for the notification cleaner, the resident notification and the boost toolbar
 * notification. setUp installs three labelled packages and creates NotificationCollectorService;
 * post simulates a posting by adding it to the service shadow's active list and calling
 * onNotificationPosted, then reports whether the notification is still active. Notifications the
 * listener takes land in CleanReporter's store, which NotificationManagerActivity lists and
 * deletes, and the resident notification summarizes that store. posted renders a notification's
 * RemoteViews so its text can be read, waitFor polls the looper and real time for background work,
 * and startedClasses drains started intents.
 */
package com.master.booster.ui;

import static com.master.booster.ui.BoostJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;
import com.master.booster.service.NotificationCollectorService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationListenerService;

import ads.AppSettings;
import ads.CleanReporter;
import ads.NotificationGroup;
import ads.NotificationHelper;
import ads.NotificationItem;
import ads.TemperatureFormatter;

/** Notification cleaner, resident notification and boost toolbar. */
@RunWith(RobolectricTestRunner.class)
public class NotifJobsTest {

    private Application app;
    private NotificationManager nm;
    private NotificationCollectorService listener;
    /**
     * Pre-incremented in post, so each simulated notification gets a distinct id starting at 1.
     */
    private int nextId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        // These labels become the group names, "Chat" and "Mail", in the by-app list.
        install("com.example.chat", "Chat");
        install("com.example.mail", "Mail");
        install("com.example.kept", "Kept");
        // create() runs only onCreate, which is all the tests need before posting.
        listener = Robolectric.buildService(NotificationCollectorService.class).create().get();
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** An app posts a notification that the listener hears; true if it is still on the bar. */
    private boolean post(String pkg, String title, long time) {
        // The channel id is arbitrary; the content text is the title plus " text", e.g. "Hello
        // text", which the listener test reads back as the message.
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setContentText(title + " text")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        // Arguments are package, op package, id, null tag, uid, initial pid, score, the
        // notification, the user and the post time, which orders the by-time list.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, ++nextId, null, 0, 0, 0, n,
                Process.myUserHandle(), time);
        // The notification is added to the shadow's active list first, so that cancellation by the
        // listener can be observed.
        ShadowNotificationListenerService bar = Shadow.extract(listener);
        String key = bar.addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        // If the key is gone, the listener cancelled the notification, meaning it took it; false
        // reports that.
        for (StatusBarNotification active : listener.getActiveNotifications()) {
            if (active.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private void grantAccess() {
        // Listing the flattened component name in this secure setting is how notification-listener
        // access is granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationCollectorService.class).flattenToString());
    }

    private View posted(int id) {
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull(n);
        // The RemoteViews are inflated against a FrameLayout parent; the null check fails with a
        // clear assertion before any NullPointerException.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 300 rounds of 50 ms looper time plus a 10 ms real sleep, so background threads can
        // progress: at most 15 s simulated and about 3 s real before the final assertion fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private List<String> startedClasses() {
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as the settings intent, are recorded by their
            // action.
            started.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return started;
    }

    // Notification cleaner and the resident notification

    @Test
    public void listenerTakesOtherAppsNotificationsButNotItsOwnOrWhiteListedOnes() {
        // The white-listed package and the app's own package are left on the bar; only the chat
        // notification is taken.
        AppSettings.getInstance().setSelectedPackages(Collections.singleton("com.example.kept"));
        assertFalse(post("com.example.chat", "Hello", 1000));
        assertTrue(post(app.getPackageName(), "Own", 2000));
        assertTrue(post("com.example.kept", "Kept", 3000));

        List<NotificationItem> stored = CleanReporter.getInstance(app).getItems();
        assertEquals(1, stored.size());
        assertEquals("com.example.chat", stored.get(0).getPackageName());
        assertEquals("Hello", stored.get(0).getTitle());
        assertEquals("Hello text", stored.get(0).getMessage());
        // Exactly one post broadcast is expected, for the single taken notification.
        int broadcasts = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            broadcasts += "NOTIFICATION_POST_ACTION".equals(i.getAction()) ? 1 : 0;
        }
        assertEquals(1, broadcasts);
        // the resident notification counts the hidden ones and shows the app's icon
        View resident = posted(NotificationHelper.NOTIFY_ID_RESIDENT);
        assertEquals(String.format(app.getString(R.string.hidden_notifications), "1"), text(resident, R.id.notification_title));
        // One hidden app shows one icon; the second icon slot stays gone.
        assertEquals(View.VISIBLE, resident.findViewById(R.id.app_icon_1).getVisibility());
        assertEquals(View.GONE, resident.findViewById(R.id.app_icon_2).getVisibility());
    }

    @Test
    public void managerListsByTimeAndByAppAndDeleteAllEmptiesTheStore() {
        // Access is granted first, so the manager opens on its content page rather than the
        // permission page.
        grantAccess();
        post("com.example.chat", "first", 1000);
        post("com.example.mail", "second", 2000);
        post("com.example.chat", "third", 3000);
        NotificationManagerActivity manager = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        View root = manager.getWindow().getDecorView();
        ListView byTime = manager.findViewById(R.id.notification_list);
        ExpandableListView byApp = manager.findViewById(R.id.notification_expandable_list);
        // The list fills asynchronously; newest first, so "third" (time 3000) is at 0 and "first"
        // (1000) at 2.
        waitFor(() -> byTime.getAdapter().getCount() == 3);
        assertEquals("third", ((NotificationItem) byTime.getAdapter().getItem(0)).getTitle());
        assertEquals("first", ((NotificationItem) byTime.getAdapter().getItem(2)).getTitle());
        assertEquals("3 notifications hidden", text(root, R.id.size_of_notifications));

        manager.findViewById(R.id.orderby_app).performClick();
        assertEquals(View.VISIBLE, byApp.getVisibility());
        assertEquals(View.GONE, byTime.getVisibility());
        ExpandableListAdapter groups = byApp.getExpandableListAdapter();
        // Grouping by package gives two groups: chat with two items, mail with one.
        assertEquals(2, groups.getGroupCount());
        assertEquals("Chat", ((NotificationGroup) groups.getGroup(0)).getName());
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals("Mail", ((NotificationGroup) groups.getGroup(1)).getName());

        // Deletion runs asynchronously; the finish layout appears when it is done, after the store
        // is emptied and the resident notification is reset.
        manager.findViewById(R.id.delete_all).performClick();
        waitFor(() -> manager.findViewById(R.id.notification_clean_finish_layout).getVisibility() == View.VISIBLE);
        assertTrue(CleanReporter.getInstance(app).getItems().isEmpty());
        assertEquals(String.format(app.getString(R.string.notifications_have_been_deleted), "3"),
                text(root, R.id.notifications_have_been_deleted));
        assertEquals(app.getString(R.string.no_notifications),
                text(posted(NotificationHelper.NOTIFY_ID_RESIDENT), R.id.notification_title));
        // the result page's banner (slot key 1: code id 910048)
        android.view.ViewGroup ad = manager.findViewById(R.id.ad_container);
        // The banner is added asynchronously; the test ad view shows its code id as text.
        waitFor(() -> ad.getChildCount() > 0);
        assertEquals("910048", ((TextView) ad.getChildAt(0)).getText().toString());

        // reopened, the manager shows the empty page
        NotificationManagerActivity again = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        // The progress bar hides when loading is done; with an empty store, the empty layout shows
        // and delete-all is disabled.
        waitFor(() -> again.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty_layout).getVisibility());
        assertFalse(again.findViewById(R.id.delete_all).isEnabled());
    }

    @Test
    public void withoutAccessTheManagerAsksForItWithTheGuideThenShowsTheList() {
        NotificationManagerActivity manager = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        // Without listener access the manager shows only the permission page.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.notification_permission_layout).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.notification_content_layout).getVisibility());

        manager.findViewById(R.id.notification_permission_button).performClick();
        // The button starts the listener settings screen for a result, and after 100 ms of looper
        // time the guide is started as well.
        ShadowActivity.IntentForResult settings = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(startedClasses().contains(GuideDialogActivity.class.getName()));

        grantAccess();
        // After access is granted, the returned result makes the manager switch to the content
        // page and refresh the resident notification.
        shadowOf(manager).receiveResult(settings.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.notification_content_layout).getVisibility());
        assertEquals(app.getString(R.string.no_notifications),
                text(posted(NotificationHelper.NOTIFY_ID_RESIDENT), R.id.notification_title));
    }

    // Boost toolbar

    @Test
    public void toolbarPostedAtStartOpensItsScreensThroughMainActivity() {
        AppSettings.getInstance(app).setAgreementAccepted(true);
        // The toolbar is already posted before the test body runs; its temperature text ends with
        // the current unit symbol.
        View bar = posted(NotificationHelper.notifyId);
        assertTrue(text(bar, R.id.boost_notification_cpu_temp_text).endsWith(TemperatureFormatter.getTemperatureUnit(app)));

        int[] buttons = {R.id.boost_notification_boost_page, R.id.boost_notification_clean_page,
                R.id.boost_notification_cpucool_page, R.id.boost_notification_main_page};
        // null marks the main-page button, which should start no other screen and leave the pager
        // on page 0.
        Class<?>[] screens = {MemBoostActivity.class, CleanActivity.class, CpuCoolActivity.class, null};
        for (int i = 0; i < buttons.length; i++) {
            // Clears earlier starts so that each iteration sees only its own button's effect.
            startedClasses();
            bar.findViewById(buttons[i]).performClick();
            // Each button's intent targets MainActivity first, and building home with that intent
            // lets it forward to the screen.
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());
            MainActivity home = Robolectric.buildActivity(MainActivity.class, sent).setup().get();
            List<String> started = startedClasses();
            if (screens[i] != null) {
                assertTrue(started.toString(), started.contains(screens[i].getName()));
            } else {
                assertTrue(started.toString(), started.isEmpty());
                assertEquals(0, ((ViewPager) home.findViewById(R.id.main_content)).getCurrentItem());
            }
        }
        // This button starts the battery saver by itself, with no MainActivity in between.
        bar.findViewById(R.id.boost_notification_vpn_page).performClick();
        assertEquals(Collections.singletonList(BatterySaverActivity.class.getName()), startedClasses());
    }

    @Test
    public void startUpReadsTheSettingsSwitch() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Turning the switch off means a rerun of the application's onCreate posts no toolbar.
        menu.findViewById(R.id.notification_switch).performClick();
        assertNull(shadowOf(nm).getNotification(NotificationHelper.notifyId));
        app.onCreate();
        assertNull(shadowOf(nm).getNotification(NotificationHelper.notifyId));

        menu.findViewById(R.id.notification_switch).performClick();
        // Cancelling first ensures the non-null check proves that onCreate posted the toolbar
        // again.
        nm.cancel(NotificationHelper.notifyId);
        app.onCreate();
        assertNotNull(shadowOf(nm).getNotification(NotificationHelper.notifyId));
    }
}
