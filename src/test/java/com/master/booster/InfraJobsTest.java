/*
 * Tests BoostApplication's start-up and background work as Robolectric builds it. It checks which
 * start-up steps run in the main process versus another process, how the version code is stored,
 * that BService runs in the foreground, that the report job runs its worker, how push messages and
 * clicks are handled, the order of stats events, and crash-reporter setup. Private steps are
 * called through ReflectionHelpers. Process-wide singletons such as TaskManager, the
 * StatsDispatcher sink and AppSettings outlive one application instance, so tests reset them where
 * a value matters.
 */
package com.master.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.master.booster.report.auto.PastaReportWorker;
import com.master.booster.service.deamon.BService;
import com.master.booster.ui.MainActivity;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import ads.AnalyticsReporter;
import ads.AppSettings;
import ads.PageEventTracker;
import ads.PushClickReceiver;
import ads.PushInitializer;
import ads.StatsClient;
import ads.StatsDispatcher;
import ads.TaskJobService;
import ads.TaskManager;

/**
 * Start-up and background jobs, through BoostApplication as Robolectric creates it from the app's
 * manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraJobsTest {
    private BoostApplication app;

    @Before
    public void setUp() {
        // Robolectric has already run onCreate once, as the main process, before each test.
        app = (BoostApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void startUpRunsMainProcessPartOnlyInTheMainProcess() {
        ShadowApplication shadowApp = shadowOf(app);
        // That first onCreate started BService, stored version code 1 and set a stats sink.
        Intent service = shadowApp.getNextStartedService();
        assertEquals(BService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, AppSettings.getInstance().getLastVersionCode());
        assertNotNull(StatsDispatcher.getSink());

        // Another process of the app: the every-process part runs, the main-process part does not.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", android.os.Process.myPid(), null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(other));
        // Clears the marks the main-process start left, so the second onCreate shows only what it
        // sets itself: no service, version code still -1, and the sink set again.
        shadowApp.clearStartedServices();
        AppSettings.getInstance().setLastVersionCode(-1);
        StatsDispatcher.setSink(null);
        app.onCreate();
        assertNull(shadowApp.getNextStartedService());
        assertEquals(-1, AppSettings.getInstance().getLastVersionCode());
        assertNotNull(StatsDispatcher.getSink());
    }

    @Test
    public void versionCodeIsStoredWhenFirstOrHigher() {
        AppSettings settings = AppSettings.getInstance();
        settings.setLastVersionCode(12);
        ReflectionHelpers.callInstanceMethod(app, "recordVersionCode");
        assertEquals(12, settings.getLastVersionCode());
        settings.setLastVersionCode(0);
        ReflectionHelpers.callInstanceMethod(app, "recordVersionCode");
        assertEquals(1, settings.getLastVersionCode());
    }

    @Test
    public void bServiceRunsInTheForegroundAndIsSticky() {
        ServiceController<BService> controller = Robolectric.buildService(BService.class).create();
        ShadowService shadow = shadowOf(controller.get());
        Notification notification = shadow.getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(BService.notificationId, shadow.getLastForegroundNotificationId());
        assertEquals(BService.notificationChannelId, notification.getChannelId());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(BService.notificationChannelId));
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));
    }

    @Test
    public void reportIsOnePeriodicJobThatRunsTheWorker() throws InterruptedException {
        // Other tests' applications may have made the process-wide TaskManager: start over.
        ReflectionHelpers.setStaticField(TaskManager.class, "instance", null);
        // Scheduling twice must still leave one pending job, so a second call does not add a
        // duplicate.
        ReflectionHelpers.callInstanceMethod(app, "scheduleReport");
        ReflectionHelpers.callInstanceMethod(app, "scheduleReport");
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertTrue(job.isPeriodic());
        // Three hours is 10,800,000 ms.
        assertEquals(3 * 60 * 60 * 1000L, job.getIntervalMillis());
        assertEquals(TaskJobService.class.getName(), job.getService().getClassName());

        // Queues a "session_start=" event so the worker has something to send.
        AnalyticsReporter.startSession();
        TaskJobService service = Robolectric.buildService(TaskJobService.class).create().get();
        // Built by hand with the job's id and extras; every other argument is null or false.
        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                false, false, false, null, null, null);
        assertTrue(service.onStartJob(params));
        // The worker runs on the scheduler's executor: wait up to 10 s for it.
        for (int i = 0; i < 1000 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        // After the run the queue is empty and the event appears among the reported ones, so the
        // worker moved it from the pending list to the reported list.
        assertTrue(StatsClient.getEvents().isEmpty());
        assertTrue(StatsClient.getReportedEvents().contains("session_start="));
        assertEquals(PastaReportWorker.class.getName(), job.getExtras().getString("worker_class"));
    }

    @Test
    public void pushMessage10001OpensHomeOthersAreIgnored() {
        ShadowApplication shadowApp = shadowOf(app);
        PushInitializer.PushMessageHandler handler = PushInitializer.getHandler();
        // A message with arg1 10002 goes through the push handler and starts nothing.
        Message other = Message.obtain(handler);
        other.arg1 = 10002;
        handler.sendMessage(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowApp.getNextStartedActivity());

        // the push SDK's tap on its notification
        app.sendBroadcast(new Intent(PushClickReceiver.ACTION_CLICK).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowApp.getNextStartedActivity();
        // The click opens MainActivity tagged with extra.from "event_push_sdk" and
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("event_push_sdk", started.getStringExtra("extra.from"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void statsEventsReachTheStatsClient() {
        AnalyticsReporter.reportActiveLevel(1);
        PageEventTracker.reportSplashPage();
        AnalyticsReporter.endSession();
        AnalyticsReporter.startSession();
        List<String> events = StatsClient.getEvents();
        int n = events.size();
        assertEquals("class=act1=1", events.get(n - 4));
        assertEquals("show={\"page\":\"page_splash\"}", events.get(n - 3));
        assertEquals("session_end=", events.get(n - 2));
        assertEquals("session_start=", events.get(n - 1));
    }

    @Test
    public void buglyIsInitialisedWithTheUserStrategy() {
        // onCreate initialises the crash reporter, and its user id is the stats client id, which
        // must not be empty.
        assertTrue(CrashModule.getInstance().hasInitialized());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals(StatsClient.getClientId(app), CrashReport.getUserId());
        assertFalse(CrashReport.getUserId().isEmpty());
    }
}
