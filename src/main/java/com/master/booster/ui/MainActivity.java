/*
 * Hosts the main screen: a side drawer with a stats card and menu entries, plus a two-page pager
 * (main page, tools page) kept in step with a bottom radio group. onCreate applies the theme and
 * logs activity, calls NotificationHelper when the notification listener check passes, then builds
 * the drawer, requests a one-time home shortcut, binds clicks, sets up the pager and registers two
 * receivers before routing the launch intent's action. The clean receiver redraws the drawer stats
 * and the back receiver rebuilds the pager around the current main page; both are unregistered in
 * onDestroy. Back must be pressed twice within the interval to finish.
 */
package com.master.booster.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

import ads.BaseActivity;
import ads.AppConfig;
import ads.AppSettings;
import ads.NotificationHelper;
import ads.AnalyticsReporter;
import ads.IntentHelper;
import ads.PageEventLogger;
import ads.MainPageFragment;
import ads.ToolsFragment;
import ads.BackConfirmDialog;
import ads.WelcomeDialog;
import ads.ActivityStack;
import ads.ActivityThemer;
import ads.ColorUtils;
import ads.ClickFilter;
import ads.StatusBarTinter;
import ads.SizeFormatter;
import ads.ToastHelper;

import java.util.ArrayList;

/**
 * Acts as its own listener for drawer clicks and radio changes; the radio listener moves the pager
 * and the page listener checks the radio button, and the loop settles because checking an already
 * checked id or selecting the current page raises no further event.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Pages in pager order: index 0 is the MainPageFragment and index 1 the ToolsFragment; the
     * adapter reads this list directly and the back receiver casts index 0, so the order must be
     * kept.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    public static final String AGREEMENT_ACCEPTED_KEY = "bc_fir";

    /**
     * Set true by the back receiver and passed to the main page; nothing in this class sets it
     * back to false.
     */
    private boolean refreshOnBack = false;
    /**
     * Pager index saved before the adapter is reattached, so the same tab can be restored
     * afterwards.
     */
    private int savedTabIndex = 0;

    private CleanBroadcastReceiver cleanReceiver;

    public static final String BACK_ACTION_KEY = "BACK_ACTION";
    private BackActionReceiver backReceiver;
    private BackConfirmDialog backConfirmDialog;
    public DrawerLayout drawerLayout;
    /**
     * Resolved in setupDrawer and passed as the drawer's status bar tint.
     */
    private int whiteColor;

    //Toast 提示间隔
    private static final int EXIT_INTERVAL = 2000;
    /**
     * -1 means no earlier press; the current time minus -1 is far above the interval, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime = -1;


    static {
        // Runs once when the class loads, before any instance inflates a layout, so AppCompat can
        // inflate vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Tags the caller in extra.from and this class in extra.to; with SINGLE_TOP an instance
     * already on top gets onNewIntent instead of a second copy being created.
     */
    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", MainActivity.class.getSimpleName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // The push click passes the application context, which needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public class BackActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the same package-prefixed action that registerReceivers uses for the filter.
            if (intent.getAction().equals(context.getPackageName() + BACK_ACTION_KEY)) {

                // Leaves the pager untouched when ActivityStack does not report this activity as
                // active.
                if (!ActivityStack.isActive(MainActivity.class)) {
                    return;
                }
                refreshOnBack = true;
                // Saved because setAdapter below puts the pager back on page 0.
                savedTabIndex = viewPager.getCurrentItem();

                MainPageFragment mainPage = (MainPageFragment) fragments.get(0);
                if (mainPage == null) {
                    return;
                }

                // Re-setting the adapter makes FragmentPagerAdapter detach and reattach the page
                // fragments, which rebuilds their views with the new back state;
                // notifyDataSetChanged alone keeps existing pages as they are.
                mainPage.onBackState(refreshOnBack);
                fragments.set(0, mainPage);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                // Returns to the saved tab; if that is page 1 this fires onPageSelected, which
                // recolours the status bar and locks the drawer again.
                viewPager.setCurrentItem(savedTabIndex);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, so whatever it applies is in place when the layout is
        // inflated.
        ActivityThemer.apply(this);
        setContentView(R.layout.activity_main);

        PageEventLogger.init();
        AnalyticsReporter.reportActiveLevel(1);

        IntentHelper.handleIntent(getIntent());

        // When the check fails only a debug log is written and no notifications are shown.
        if (!ActivityThemer.isNotificationListenerEnabled(this)) {
            if (AppConfig.DEBUG) {
                Log.d(TAG, "isNotificationEnable:false");
            }
        } else {
            if (AppConfig.DEBUG) {
                Log.d(TAG, "isNotificationEnable:true");
            }
            NotificationHelper.showAppNotifications(this);
        }
        // Needed by setupViewPager for the adapter and for looking up a restored main page, so it
        // must be set before that call.
        fragmentManager = getSupportFragmentManager();


        // Order matters: bindClickListeners sets drawerLayout, which the page and radio listeners
        // use; setupViewPager creates viewPager and radioGroup, which the back receiver and the
        // main-tab action in handleIntentAction both need.
        setupDrawer();
        addShortcut();
        bindClickListeners();
        setupViewPager();
        registerReceivers();
        handleIntentAction(getIntent());


        // The welcome dialog appears on every creation for which AppSettings does not report the
        // agreement as accepted.
        boolean welcomeShown = AppSettings.getInstance(this).isAgreementAccepted();
        if (!welcomeShown) {
            WelcomeDialog welcomeDialog = new WelcomeDialog(this);
            welcomeDialog.show();
        }
    }

    protected void setupDrawer() {
        whiteColor = getResources().getColor(R.color.colorWhite);
        DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        StatusBarTinter.tintDrawerLayout(this, layout, whiteColor, 31);
    }

    private void bindClickListeners() {

        // Assigns the field used by onClick to close the drawer and by the page and radio
        // listeners to lock or unlock it.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        TextView name = (TextView) findViewById(R.id.menu_app_name);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Cleaner_fonts.ttf");
        name.setTypeface(typeface);
        RelativeLayout drawerContent = (RelativeLayout) findViewById(R.id.drawer_content);
        // These listeners return true to consume every touch on the drawer panels, so touches do
        // not fall through to the content behind the open drawer.
        drawerContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        RelativeLayout drawerHeader = (RelativeLayout) findViewById(R.id.drawer_header);
        drawerHeader.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        LinearLayout menuCardLayout = (LinearLayout) findViewById(R.id.menu_card_layout);
        menuCardLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Fills the stats card now; the clean receiver calls it again after each clean broadcast.
        refreshOptimizeStats();

        RelativeLayout myDeviceBtn = (RelativeLayout) findViewById(R.id.my_device_status);
        myDeviceBtn.setOnClickListener(this);

        LinearLayout settingBtn = (LinearLayout) findViewById(R.id.setting_btn);
        LinearLayout feedBackBtn = (LinearLayout) findViewById(R.id.feedback_btn);
        LinearLayout shareBtn = (LinearLayout) findViewById(R.id.share_btn);
        LinearLayout aboutBtn = (LinearLayout) findViewById(R.id.about_btn);
        settingBtn.setOnClickListener(this);
        feedBackBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        aboutBtn.setOnClickListener(this);
    }

    /**
     * Rebuilds the drawer card from AppSettings: days since first launch counted from 1, and the
     * total cleaned size as text from SizeFormatter; the typeface is read from assets on each
     * call.
     */
    private void refreshOptimizeStats() {
        TextView optimizeTimes = (TextView) findViewById(R.id.optimize_time);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf");
        optimizeTimes.setTypeface(typeface);
        TextView freeTrash = (TextView) findViewById(R.id.free_trash);
        freeTrash.setTypeface(typeface);

        long firstLaunchTime = AppSettings.getInstance(this).getFirstLaunchTime();
        long time = System.currentTimeMillis();
        // Integer division counts whole elapsed days, plus one so the first day is day 1: 0 to
        // 23h59m gives 1, and exactly 50 hours gives 2 + 1 = 3.
        int days = (int) ((time - firstLaunchTime) / DateUtils.DAY_IN_MILLIS )+ 1;
        // Day 1 uses a singular string; any other count fills the days pattern with the number as
        // text.
        if (days == 1) {
            optimizeTimes.setText(getResources().getString(R.string.one_day));
        } else {
            optimizeTimes.setText(String.format(getResources().getString(R.string.days), days + ""));
        }

        long saveSpace = AppSettings.getInstance(this).getTotalCleanedSize();
        // A stored zero is replaced by a random value from 10000 up to but not including 20000 and
        // saved, so later calls show the same figure; for example Math.random() of 0.25 gives
        // 12500.
        if (saveSpace == 0) {
            saveSpace = (long) (Math.random() * 10000 + 10000);
            AppSettings.getInstance(this).setTotalCleanedSize(saveSpace);
        }
        if (AppConfig.DEBUG) {
            Log.d(TAG, "optimized time days:" + days + ",saveSpace:" + saveSpace);
        }
        String sizeText = SizeFormatter.format(saveSpace);
        freeTrash.setText(sizeText);
    }

    /**
     * Runs at most once: a nonzero stored shortcut time returns early, and the time is stored at
     * the end once the requests are made.
     */
    private void addShortcut() {
        long shortcutTime = AppSettings.getInstance(getApplicationContext()).getShortcutTime();

        if (AppConfig.DEBUG) {
            Log.d(TAG, "=====addShortcut:" + shortcutTime);
        }

        if (shortcutTime != 0) {
            return;
        }

        // On Android 8.0 and later with pinning supported, a pin request is made whose intent
        // carries extra.from=shortcut; on every version execution then continues to the
        // INSTALL_SHORTCUT broadcast below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(SHORTCUT_SERVICE);
            if (shortcutManager.isRequestPinShortcutSupported()) {

                //当添加快捷方式的确认弹框弹出来时，将被回调
                PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(MainActivity.this, 0, new Intent(MainActivity.this, BroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("extra.from", "shortcut");
                intent.putExtra("extra.to", MainActivity.class.getSimpleName());

                intent.setAction(Intent.ACTION_VIEW);//action必须设置，不然报错
                // The same fixed id is used on every request, so there is only ever one shortcut
                // id for this screen.
                ShortcutInfo info = new ShortcutInfo.Builder(this, "The only id")
                        .setIcon(Icon.createWithResource(this, R.mipmap.app_icon))
                        .setShortLabel(getResources().getString(R.string.app_name))
                        .setIntent(intent)
                        .build();

                shortcutManager.requestPinShortcut(info, shortcutCallbackIntent.getIntentSender());
            }
        }


        // Launcher install broadcast; duplicate=false asks the launcher not to add a second icon
        // with the same name, and the launch intent names this class directly.
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        addIntent.putExtra("duplicate", false);

        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClassName(this, this.getClass().getName());
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.app_icon));
        sendBroadcast(addIntent);
        // Records the current time, which makes every later call return at the check above.
        AppSettings.getInstance().setShortcutTime(System.currentTimeMillis());
    }

    /**
     * Maps package-prefixed actions to screens: .BOOST_CLEAN, .BOOST_MEMBOOST, .BOOST_CPUCOOL and
     * .BOOST_NOTIFICATION open their screens with from set to notification, and .BOOST_MAIN
     * selects the home tab; a null or other action does nothing. Runs from onCreate and
     * onNewIntent, so the pager and radio group must already exist.
     */
    private void handleIntentAction(Intent intent) {
        String action = intent.getAction();
        if (AppConfig.DEBUG) {
            Log.d(TAG, "notification action:" + action);
        }
        if (action != null && action.equals(getPackageName() + ".BOOST_CLEAN")) {
            CleanActivity.start(this, "notification");
        }
        if (action != null && action.equals(getPackageName() + ".BOOST_MEMBOOST")) {
            MemBoostActivity.start(this, "notification");
        }
        if (action != null && action.equals(getPackageName() + ".BOOST_CPUCOOL")) {
            CpuCoolActivity.launch(this, "notification");
        }
        if (action != null && action.equals(getPackageName() + ".BOOST_MAIN")) {
            viewPager.setCurrentItem(0);
            radioGroup.check(R.id.home_btn);
        }
        if (action != null && action.equals(getPackageName() + ".BOOST_NOTIFICATION")) {
            NotificationManagerActivity.start(this, "notification");
        }


    }

    private void registerReceivers() {
        cleanReceiver = new CleanBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(CleanBroadcastReceiver.CLEAN_ACTION);
        // Both receivers are registered here and unregistered in onDestroy; the back filter uses
        // the same package-prefixed action that BackActionReceiver compares against.
        registerReceiver(cleanReceiver, intentFilter);

        backReceiver = new MainActivity.BackActionReceiver();
        IntentFilter backFilter = new IntentFilter(getPackageName() + BACK_ACTION_KEY);
        registerReceiver(backReceiver, backFilter);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reached for SINGLE_TOP launches while this activity is on top; the action is routed
        // before the superclass handles the intent.
        handleIntentAction(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver fields are null only if onCreate did not reach registerReceivers.
        if (cleanReceiver != null) {
            unregisterReceiver(cleanReceiver);
        }
        if (backReceiver != null) {
            unregisterReceiver(backReceiver);
        }
        if (backConfirmDialog != null) {
            backConfirmDialog.cancel();
        }
    }


    /**
     * The fragments list is filled before setAdapter because the adapter reads it for both the
     * page count and the pages.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.main_content);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);

        // After a recreation the manager has restored the pages under the adapter's tags, and the
        // pager shows those, so the listed main page must be the restored one.
        Fragment restoredMain = fragmentManager.findFragmentByTag("android:switcher:" + R.id.main_content + ":0");
        MainPageFragment mainPage = restoredMain != null ? (MainPageFragment) restoredMain : new MainPageFragment();
        // Always a new instance here; after a recreation the pager shows any restored tools
        // fragment under its tag instead, since FragmentPagerAdapter calls getItem only when no
        // fragment with that tag exists.
        ToolsFragment toolsPage = new ToolsFragment();
        fragments.add(mainPage);
        fragments.add(toolsPage);
        pagerAdapter = new MainPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Added after setCurrentItem(0), so the initial page raises no event; on each swipe it
        // keeps the logged event, status bar colour, drawer lock and radio button in line with the
        // new page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        PageEventLogger.logEvent("tab_home");
                        // The status bar colour can only be set from Lollipop on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(getResources().getColor(R.color.color_1F000000));
                        }
                        // The drawer can be opened only on the home page; on the tools page it is
                        // locked closed.
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        radioGroup.check(R.id.home_btn);
                        break;
                    case 1:
                        PageEventLogger.logEvent("tab_tools");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
                        }
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        radioGroup.check(R.id.tools_btn);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the listener is attached; RadioGroup.check ignores an id that is already
        // checked, so onCheckedChanged runs only if home was not yet checked.
        radioGroup.check(R.id.home_btn);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Ends the running analytics session and starts a new one on every resume.
        AnalyticsReporter.endSession();
        AnalyticsReporter.startSession();
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that ClickFilter reports as too quick before any navigation happens.
        if (ClickFilter.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.about_btn:
                AboutActivity.start(this, MainActivity.class.getSimpleName());
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.feedback_btn:
                sendFeedbackMail();
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.my_device_status:
                MyDeviceStatusActivity.start(this, MainActivity.class.getSimpleName());
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.share_btn:
                shareApp();
                drawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.setting_btn:
                // Goes through this class's startActivity override, so the slide transition
                // applies.
                startActivity(new Intent(MainActivity.this, MenuActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
                break;
        }
    }

    private void sendFeedbackMail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:feedback@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "这是标题"); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, "这是内容"); // 正文
        startActivity(intent);
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text pattern takes the package name as its only argument.
        String share = String.format(getResources().getString(R.string.share_content), getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, share);
        // The chooser lists the apps that can take plain text each time instead of using a default
        // one.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
    }


    @Override
    public void startActivity(Intent intent) {
        // Every one-argument startActivity from this activity gets the right-enter, left-exit
        // slide.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.home_btn:
                viewPager.setCurrentItem(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_1F000000));
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            case R.id.tools_btn:
                viewPager.setCurrentItem(1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            default:
                break;
        }
    }

    /**
     * Serves pages from the shared list; FragmentPagerAdapter keeps created pages in the manager
     * under a tag made of the container id and position, the tag setupViewPager looks up after a
     * recreation.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * An inner class so it can call refreshOptimizeStats on this activity.
     */
    class CleanBroadcastReceiver extends BroadcastReceiver {

        /**
         * A fixed action string without the package prefix, unlike the back action.
         */
        public static final String CLEAN_ACTION = "master.app.boostmaster.clean";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the refresh when ActivityStack does not report this activity as active.
            if (!ActivityStack.isActive(MainActivity.class)) {
                return;
            }
            refreshOptimizeStats();


        }
    }


    @Override
    public void onBackPressed() {
        // Replaces default back handling: a press less than EXIT_INTERVAL ms after the previous
        // one finishes, otherwise the time is stored and a hint is shown. Presses at 10000 and
        // 11500 finish (1500 < 2000); at 10000 and 12500 the second only shows the hint again.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime < EXIT_INTERVAL) {
            finish();
        } else {
            lastBackPressTime = curTime;
            ToastHelper.show(getString(R.string.toast_press_backbtn_tip));
        }
        return;
    }
}
