/*
 * Lists the notifications collected for the user once the app has notification listener access,
 * and lets them be wiped behind a clean-up animation. checkPermission is the gate: without access
 * it shows a permission screen whose button opens the system listener settings, and
 * onActivityResult re-runs the gate when the user returns. With access it registers a broadcast
 * receiver, builds the views and loads data on a background thread, then hands the results to two
 * adapters on the main thread. A radio group switches between a time-ordered flat list and an
 * app-grouped expandable list. Delete-all plays an animation, then empties both lists and shows a
 * finish screen with a banner ad.
 */
package com.master.booster.ui;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.junk.clean.booster.qlb.R;
import com.master.booster.service.NotificationCollectorService;

import ads.ActivityThemer;
import ads.BannerAdManager;
import ads.AnalyticsReporter;
import ads.AppConfig;
import ads.CleanReporter;
import ads.ColorUtils;
import ads.IntentHelper;
import ads.NotificationAdapter;
import ads.NotificationExpandableAdapter;
import ads.NotificationGroup;
import ads.NotificationHelper;
import ads.NotificationItem;
import ads.PageEventLogger;
import ads.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationManagerActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 100;
    private ListView notificationList;
    /**
     * Flat data for the time view and grouped data for the app view; the background load replaces
     * both lists whole and clearNotifications empties them.
     */
    private List<NotificationItem> notifications;
    private List<NotificationGroup> groupedNotifications;
    private NotificationAdapter listAdapter;
    private NotificationExpandableAdapter expandableAdapter;
    private ExpandableListView expandableList;
    private TextView notificationCountText;
    /**
     * true shows notificationList and false shows the expandable list; refreshListVisibility reads
     * it.
     */
    private boolean sortByTime = true;// 默认按照时间排序
    private ProgressBar progressBar;
    private Button deleteAllButton;
    private NotificationReceiver notificationReceiver;
    private RelativeLayout content_layout;
    private RelativeLayout permissionLayout;
    private RelativeLayout notificationContentLayout;
    private RelativeLayout empty_layout;


    /**
     * Launches this screen with the caller's label under extra.from and this class's simple name
     * under extra.to; unlike the device status screen, no launch flags are set.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, NotificationManagerActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", NotificationManagerActivity.class.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);

        IntentHelper.handleIntent(getIntent());

        AnalyticsReporter.reportActiveLevel(2);
        // setStatusBarColor needs API 21, so older devices keep the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
        }
        checkPermission();
    }

    /**
     * Runs from onCreate and again from onActivityResult once access is granted; a second run
     * re-sets the click listeners and rebuilds the views, the adapters and the load.
     */
    private void checkPermission() {
        permissionLayout = (RelativeLayout) findViewById(R.id.notification_permission_layout);
        notificationContentLayout = (RelativeLayout) findViewById(R.id.notification_content_layout);
        ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
        ImageView notificationMore = (ImageView) findViewById(R.id.notification_more);

        backBtn.setOnClickListener(this);
        notificationMore.setOnClickListener(this);

        // The receiver is registered only on this branch, which is why onDestroy checks it for
        // null before unregistering. When onActivityResult runs this again it is kept, not added.
        if (ActivityThemer.isNotificationListenerEnabled(this)) {
            notificationContentLayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);
            if (notificationReceiver == null) {
                notificationReceiver = new NotificationReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(NotificationCollectorService.ACTION_POSTED);
                registerReceiver(notificationReceiver, intentFilter);
            }
            initViews();
            loadNotifications();
            PageEventLogger.logPageView("page_notification_manager");
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            notificationContentLayout.setVisibility(View.GONE);

            // The animation is played at double scale on the permission screen, and the button
            // stops it if it is still running before leaving for settings.
            final LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.notification_animation);
            animationView.playAnimation();
            animationView.setScale(2.0f);
            Button permissionButton = (Button) findViewById(R.id.notification_permission_button);
            permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (animationView.isAnimating()) {
                        animationView.cancelAnimation();
                    }
                    requestNotificationAccess();
                }
            });
        }

    }

    private static final String NOTIFICATION_LISTENER_SETTINGS_ACTION = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /**
     * Starts the system notification listener settings for a result and posts the guide dialog
     * activity through ThreadUtils 100 ms later, so the guide is started after the settings
     * screen.
     */
    private void requestNotificationAccess() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideDialogActivity.startGuide(NotificationManagerActivity.this, GuideDialogActivity.PERMISSION_TYPE_NOTIFICATION, NotificationManagerActivity.class.getSimpleName());
            }
        }, 100);
        Intent intent = new Intent(NOTIFICATION_LISTENER_SETTINGS_ACTION);
        // onActivityResult acts only on REQUEST_CODE_NOTIFICATION_PERMISSION.
        startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_PERMISSION);


    }

    /**
     * resultCode is not consulted; listener access is checked directly instead. On success
     * NotificationHelper.showAppNotifications runs and checkPermission switches to the content
     * screen; otherwise a short toast is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION) {

            if (AppConfig.DEBUG) {
                Log.d(TAG, "onActivityResult isNotificationListenerEnabled:" + ActivityThemer.isNotificationListenerEnabled(this));
            }
            if (ActivityThemer.isNotificationListenerEnabled(this)) {
                NotificationHelper.showAppNotifications(this);
                checkPermission();
            } else {
                Toast.makeText(this, "Request permisson failure", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Binds the list views, hides the count until data arrives and keeps delete-all disabled until
     * loadNotifications finds at least one notification; refreshListVisibility then shows the list
     * matching the current sortByTime.
     */
    private void initViews() {

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        notificationList = (ListView) findViewById(R.id.notification_list);
        expandableList = (ExpandableListView) findViewById(R.id.notification_expandable_list);
        expandableList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        notificationCountText = (TextView) findViewById(R.id.size_of_notifications);
        notificationCountText.setVisibility(View.GONE);

        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        content_layout = (RelativeLayout) findViewById(R.id.content_layout);

        deleteAllButton = (Button) findViewById(R.id.delete_all);
        deleteAllButton.setEnabled(false);
        deleteAllButton.setOnClickListener(this);

        refreshListVisibility();
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Picking a sort button flips sortByTime, swaps the white and dimmed text colours between
        // the two buttons and only changes which list is visible; nothing is reloaded, since both
        // adapters already hold their data.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton time = (RadioButton) radioGroup.findViewById(R.id.orderby_time);
                RadioButton app = (RadioButton) radioGroup.findViewById(R.id.orderby_app);
                switch (checkedId) {
                    case R.id.orderby_time:
                        sortByTime = true;
                        time.setTextColor(getResources().getColor(R.color.colorWhite));
                        app.setTextColor(getResources().getColor(R.color.color_66000000));
                        break;
                    case R.id.orderby_app:
                        sortByTime = false;
                        app.setTextColor(getResources().getColor(R.color.colorWhite));
                        time.setTextColor(getResources().getColor(R.color.color_66000000));
                        break;
                    default:
                        break;
                }
                refreshListVisibility();
            }
        });

    }

    /**
     * Keeps exactly one of the two lists visible; called at setup, on a sort change, when loading
     * completes and on each posted-notification broadcast.
     */
    private void refreshListVisibility() {
        if (AppConfig.DEBUG) {
            Log.d(TAG, "initListView");
        }
        if (sortByTime) {
            notificationList.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        } else {
            expandableList.setVisibility(View.VISIBLE);
            notificationList.setVisibility(View.GONE);
        }
    }

    /**
     * Adapters are attached empty first so both lists have one before any data exists. The
     * background runnable fetches groups and the flat list through ActivityThemer, calling init
     * before each fetch, then posts back to the main thread, where the adapters, progress bar,
     * count text and layouts are updated, because views must not be touched from the worker
     * thread.
     */
    private void loadNotifications() {
        notifications = new ArrayList<>();
        groupedNotifications = new ArrayList<>();
        listAdapter = new NotificationAdapter(this);
        notificationList.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        expandableAdapter = new NotificationExpandableAdapter(this);
        expandableList.setAdapter(expandableAdapter);

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                ActivityThemer.init(NotificationManagerActivity.this);
                groupedNotifications = ActivityThemer.getNotificationGroups(NotificationManagerActivity.this);
                ActivityThemer.init(NotificationManagerActivity.this);
                notifications = ActivityThemer.getNotifications(NotificationManagerActivity.this);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listAdapter.setNotifications(notifications);
                        expandableAdapter.setGroups(groupedNotifications);
                        progressBar.setVisibility(View.GONE);
                        // The formatted count is rendered through Html.fromHtml, so the
                        // sizeofnotifications pattern is read as HTML.
                        String result = String.format(getString(R.string.sizeofnotifications), notifications.size() + "");
                        notificationCountText.setText(Html.fromHtml(result));
                        notificationCountText.setVisibility(View.VISIBLE);
                        refreshListVisibility();
                        // An empty result switches to the empty layout with delete-all disabled;
                        // any count above zero enables delete-all and shows the content layout.
                        if (notifications.size() == 0) {
                            deleteAllButton.setEnabled(false);
                            empty_layout.setVisibility(View.VISIBLE);
                            content_layout.setVisibility(View.GONE);
                        } else {
                            deleteAllButton.setEnabled(true);
                            content_layout.setVisibility(View.VISIBLE);
                            empty_layout.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the content area and the more button, shows the clean layout and plays its
            // animation; clearing waits for onAnimationEnd, which restores the content layout and
            // then calls clearNotifications.
            case R.id.delete_all:
                PageEventLogger.logCleanClick("page_notification_manager");
                final RelativeLayout notificationCleanLayout = (RelativeLayout) findViewById(R.id.notification_clean_layout);
                notificationContentLayout.setVisibility(View.GONE);
                ImageView notificationMore = (ImageView) findViewById(R.id.notification_more);
                notificationMore.setVisibility(View.GONE);
                notificationCleanLayout.setVisibility(View.VISIBLE);


                final LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.notification_clean_animation);
                animationView.playAnimation();
                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (AppConfig.DEBUG) {
                            Log.d(TAG, "onAnimationEnd");
                        }
                        notificationCleanLayout.setVisibility(View.GONE);
                        notificationContentLayout.setVisibility(View.VISIBLE);
                        clearNotifications();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            // Opens WhiteListActivity with this class's simple name as the source label.
            case R.id.notification_more:
                WhiteListActivity.start(NotificationManagerActivity.this, NotificationManagerActivity.class.getSimpleName());
                break;
        }
    }


    /**
     * size is read before clearing so the finish message can report how many were removed, e.g. 12
     * notifications show 12. Both in-memory lists are emptied and pushed to the adapters, and the
     * content and empty layouts are both hidden in favour of the finish layout. Then a banner is
     * requested, the clean is reported to CleanReporter and
     * NotificationHelper.showAppNotifications is called.
     */
    private void clearNotifications() {
        int size = notifications.size();
        notifications.clear();
        groupedNotifications.clear();

        if (listAdapter != null) {
            listAdapter.setNotifications(notifications);
        }
        if (expandableAdapter != null) {
            expandableAdapter.setGroups(groupedNotifications);
        }

        deleteAllButton.setEnabled(false);
        empty_layout.setVisibility(View.GONE);
        content_layout.setVisibility(View.GONE);
        ImageView notificationMore = (ImageView) findViewById(R.id.notification_more);
        notificationMore.setVisibility(View.GONE);

        final RelativeLayout notificationCleanFinishLayout = (RelativeLayout) findViewById(R.id.notification_clean_finish_layout);
        notificationCleanFinishLayout.setVisibility(View.VISIBLE);

        final RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_container);
        loadAd(adLayout);

        TextView description = (TextView) findViewById(R.id.notifications_have_been_deleted);
        description.setText(String.format(getResources().getString(R.string.notifications_have_been_deleted), size + ""));
        CleanReporter.getInstance(this).report();
        NotificationHelper.showAppNotifications(this);
    }

    /**
     * Requests banner key 1 from BannerAdManager; on load it drops any earlier child, reveals the
     * container and centres the banner horizontally at wrap-content size. Failures, clicks and
     * closes are only logged in debug builds and leave the container untouched.
     */
    private void loadAd( final RelativeLayout adLayout) {
        BannerAdManager.getInstance(this).loadAd(1, new BannerAdManager.AdListener() {
            @Override
            public void onAdLoaded(int key, View view) {
                adLayout.removeAllViews();
                adLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adLayout.addView(view, lp);
            }

            @Override
            public void onAdLoadedError(int key) {
                if (AppConfig.DEBUG) {
                    Log.d(TAG, "onAdLoadedError key:" + key);
                }
            }

            @Override
            public void onAdClicked(int key) {
                if (AppConfig.DEBUG) {
                    Log.d(TAG, "onAdClicked key:" + key);
                }
            }

            @Override
            public void onAdClosed(int key) {
                if (AppConfig.DEBUG) {
                    Log.d(TAG, "onAdClosed key:" + key);
                }
            }
        });
    }

    /**
     * overridePendingTransition must follow the start call, giving the new screen right-enter and
     * this one left-exit.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * The options overload gets the same transition, so callers that pass a Bundle animate the
     * same way.
     */
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Closing uses the left-enter and right-exit pair, the mirror of the start transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in checkPermission and released only here.
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }

    }

    /**
     * The page-back event is logged after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PageEventLogger.logPageBack("page_notification_manager");
    }

    /**
     * Inner, non-static class, so it can call the owning activity's refreshListVisibility. Its
     * filter holds only ACTION_POSTED, and on that action it only re-applies list visibility for
     * the current sort mode, leaving the loaded data as it is.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConfig.DEBUG) {
                Log.d(TAG, "action:" + intent.getAction());
            }
            if (intent.getAction().equals(NotificationCollectorService.ACTION_POSTED)) {
               refreshListVisibility();
            }
        }
    }
}
