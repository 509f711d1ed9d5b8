/*
 * Sets up process-wide services at start-up. In every process it starts crash reporting, the stats
 * client, the startup, usage-timer and ad modules, push handling and analytics, and schedules a
 * periodic report worker. Only in the main process does it then set up app settings and
 * preferences, an optional notification, the stored version code, the ad manager and the startup
 * code, and start a background service. The application context and instance are kept in static
 * fields for code that has no Context. MultiDex is installed in attachBaseContext, before onCreate
 * runs.
 */
package com.master.booster;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.junk.clean.booster.qlb.R;
import com.master.booster.report.auto.PastaReportWorker;
import com.master.booster.service.deamon.BService;
import com.master.booster.ui.MainActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import ads.UsageTimer;
import ads.CleanLockSettings;
import ads.AdCallback;
import ads.StatsSink;
import ads.AdRefreshBuilder;
import ads.AdLauncher;
import ads.AdBootstrap;
import ads.AdManager;
import ads.AppConfig;
import ads.StartupManager;
import ads.AppSettings;
import ads.NotificationHelper;
import ads.AnalyticsReporter;
import ads.ThreadUtils;
import ads.AppStartup;
import ads.Logger;
import ads.ProcessUtils;
import ads.SignatureChecker;
import ads.PrefsHelper;
import ads.StatsReportHelper;
import ads.PushHelper;
import ads.PushEventReporter;
import ads.StatsClient;
import ads.SchedulerConfig;
import ads.Constraints;
import ads.ExistingTaskPolicy;
import ads.NetworkType;
import ads.PeriodicTaskRequest;
import ads.TaskManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/*****************************************************************************************************
 * * 模块初始化     push   统计初始化
 * *
 * * @Bugly
 * * @Pasta
 *****************************************************************************************************/


public class BoostApplication extends Application {

    private static final String TAG = BoostApplication.class.getSimpleName();

    /**
     * Set at the start of onCreate and null before that, so getAppContext and getInstance return
     * null if called earlier.
     */
    private static Context appContext;
    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        application = BoostApplication.this;

        initCrashReport();
        // initModules passes appContext to UsageTimer, so appContext has to be assigned above
        // first.
        initModules();
        initPush();
        AnalyticsReporter.init(this);

        scheduleReport();

        if (!isMainProcess()) {
            return;
        }

        appContext = getApplicationContext();
        AppConfig.debug = false;

        ThreadUtils.init();

        // AppSettings is set up first because the notification check and recordVersionCode read
        // it.
        AppSettings.init(this);
        PrefsHelper.getInstance().init(this);
        if (AppSettings.getInstance(this).isNotificationEnabled()){
            NotificationHelper.buildBoostNotification(this);
        }
        recordVersionCode();
        AdManager.init(this);
        AppStartup.init(this);

        // startService can throw, for example when the platform forbids starting a background
        // service; the failure is only logged and start-up goes on.
        try {
            startService(new Intent(this, BService.class));
        } catch (Exception e) {
            Logger.error(TAG, "start Pservice fail!");
        }

    }


    /**
     * A push click opens MainActivity tagged with the push source; the push SDK reuses the stats
     * client id, and its events are forwarded to StatsReportHelper.
     */
    private void initPush() {
        PushHelper.init(this, new PushHelper.PushMessageListener() {
            @Override
            public void onPushClicked(Message message) {
                String sourceTag = "event_push_sdk";
                MainActivity.launch(getApplicationContext(), sourceTag);
            }

            @Override
            public String getClientId() {
                return StatsClient.getClientId(BoostApplication.this);
            }

            @Override
            public String getTokenUrl() {
                return "https://push.example/api/notify/token";
            }

            @Override
            public boolean isDebug() {
                return false;
            }
        });

        PushHelper.setEventReporter(new PushEventReporter() {
            @Override
            public void reportEventJson(Context context, String logTag, JSONObject json) {
                StatsReportHelper.getInstance(context).reportEventJson(logTag, json);
            }

            @Override
            public void reportEvent(Context context, String logTag, String msg) {
                StatsReportHelper.getInstance(context).reportEvent(logTag, msg);
            }
        });

    }


    /**
     * Builds the stats client in production mode with logging and test mode off, then starts the
     * startup manager, the usage timer and the ad bootstrap before registering the
     * CleanLockSettings callbacks.
     */
    private void initModules() {
        StatsClient.Builder builder = new StatsClient.Builder();
        builder.context = getApplicationContext();
        builder.debug = false;
        builder.environment = "prod";
        builder.reportUrl = "https://report.example";
        builder.apiUrl = "https://api.example";
        builder.logEnabled = false;
        builder.testMode = false;

        StatsClient.init(builder);

        StartupManager.getInstance(this).start();


        UsageTimer.getInstance().init(appContext, false);
        AdBootstrap.initAds(this);
        initAds();
    }


    private void initCrashReport() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = ProcessUtils.getCurrentProcessName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash uploads are enabled only in the process named after the package, or when the
        // process name can't be read; the client id, the SignatureChecker channel and the
        // installer name go in as user data.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.setUserId(this, StatsClient.getClientId(this));
        CrashReport.putUserData(this, "sn", SignatureChecker.getChannel(this));
        CrashReport.putUserData(this, "nst", getPackageManager().getInstallerPackageName(getPackageName()));
        if ("chl".equals("mrk")) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        } else {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        }
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
    }

    /**
     * show() inflates an ad container into the given group and attaches a refreshing ad to it; the
     * lifecycle hooks hand fixed slot ids to AdLauncher.
     */
    private void initAds() {
        CleanLockSettings.init(this);
        CleanLockSettings.setAdCallback(new AdCallback() {
            @Override
            public void show(final Activity activity, final ViewGroup container) {
                // Inflated with a null parent, so the root's layout_ attributes from the XML are
                // ignored and addView gives it default params.
                final ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_ad_container, null);
                container.addView(root);

                final AdRefreshBuilder refreshBuilder = AdRefreshBuilder.create(activity, 10050);
                refreshBuilder.applyConfig(10050)
                        .setListener(new AdRefreshBuilder.AdRefreshListener() {
                            @Override
                            public void onAdLoaded() {
                                // A loaded ad shows the container again after a click has hidden
                                // it.
                                if (root.getVisibility() == View.GONE) {
                                    root.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAdFailed(String s) {

                            }
                        })
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A click stops refreshing and hides the container until a later
                                // onAdLoaded makes it visible.
                                refreshBuilder.pause();
                                root.setVisibility(View.GONE);
                            }
                        })
                        .attach(root);
            }

            @Override
            public void load(Activity activity) {
                AdLauncher.showAd(activity, 10052);
            }

            @Override
            public void pause(Activity activity) {
                AdLauncher.showAdIfReady(activity, 10052);
            }

            @Override
            public void resume(Activity activity) {
                AdLauncher.showAd(activity, 10051);
            }

            @Override
            public void destroy(Activity activity) {
                AdLauncher.showAdIfReady(activity, 10051);
            }
        });

        CleanLockSettings.setStatsSink(new StatsSink() {
            @Override
            public void report(Context context, String event, String json) {
            }

            @Override
            public void report(Context context, String event, JSONObject jsonObj) {

            }
        });
    }


    /**
     * Keeps the highest version code seen: it is stored when the installed code is newer or
     * nothing is stored yet (-1), so after a downgrade from 12 to 10 the stored 12 stays. It needs
     * AppSettings.init to have run.
     */
    private void recordVersionCode(){
        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            int cachedVersionCode = AppSettings.getInstance().getLastVersionCode();
            if (versionCode > cachedVersionCode || cachedVersionCode == -1) {
                AppSettings.getInstance().setLastVersionCode(versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so classes in secondary dex files can load before onCreate uses them.
        MultiDex.install(base);
    }

    public static Context getAppContext() {
        return appContext;
    }


    public static Application getInstance() {
        return application;
    }


    /**
     * Finds this pid in the running-process list and compares its name to the package name, so a
     * process named with a ':' suffix returns false. A null list or an unlisted pid counts as the
     * main process.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                return mainProcessName.equals(info.processName);
            }
        }
        return true;
    }


    private void scheduleReport(){

        // No network requirement, so the worker can run offline.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        // 每 3 小时执行一次上报
        PeriodicTaskRequest pastaReportRequest =
                new PeriodicTaskRequest.Builder(PastaReportWorker.class, 10800000L, TimeUnit.MILLISECONDS)
                        .setConstraints(constraints)
                        .build();

        TaskManager taskManager = null;
        // getInstance can throw before initialize has been called; that is treated the same as not
        // being set up yet.
        try {
            taskManager = TaskManager.getInstance();
        } catch (Exception e){
            taskManager = null;
        }
        // initialize is called only when getInstance() threw or returned null.
        if(taskManager == null){
            try {
                SchedulerConfig schedulerConfig = new SchedulerConfig.Builder().build();
                TaskManager.initialize(this, schedulerConfig);
            } catch (Exception e) {
            }
        }
        // Any failure here is swallowed, and the report is not rescheduled in this start.
        try {
            // The request is enqueued under the fixed name pastaReportRequest with REPLACE on
            // every process start.
            TaskManager.getInstance().enqueueUniquePeriodicWork("pastaReportRequest", ExistingTaskPolicy.REPLACE, pastaReportRequest);
        } catch (Exception e){
        }

    }

}
