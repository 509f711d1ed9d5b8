/*
 * Scans the apps that are running, lets the user untick any of them, and then plays a "saving
 * power" sequence that records the result and shows a finish screen with ads. Views are bound only
 * once usage access is granted, either in onCreate or when a result returns in onActivityResult. A
 * fresh visit runs a background load whose main-thread step fills the list, while a visit within
 * five minutes of the last scan goes straight to the finish view. On save, the list plays its exit
 * animation and each selected app's icon is animated in turn, which is chained through delayed
 * posts. `selectedApps` is the shared state between list, animation and stored counts, and
 * `cancelled` stops the chain once the user backs out.
 */
package com.master.booster.ui;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.junk.clean.booster.qlb.R;
import com.master.booster.view.BatteryView;

import ads.AnalyticsReporter;
import ads.AppConfig;
import ads.AppListItem;
import ads.ActivityThemer;
import ads.AdRefreshBuilder;
import ads.ClickFilter;
import ads.ColorUtils;
import ads.DuadLoader;
import ads.ExplosionView;
import ads.IntentHelper;
import ads.Logger;
import ads.PageEventLogger;
import ads.ScreenUtils;
import ads.AppSettings;
import ads.SizeFormatter;
import ads.TaskListAdapter;
import ads.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own click listener for the back and save buttons, and as the selection listener
 * the list adapter reports checkbox changes to.
 */
public class BatterySaverActivity extends AppCompatActivity implements View.OnClickListener, TaskListAdapter.SelectionListener {

    private static final String TAG = BatterySaverActivity.class.getSimpleName();
    private ImageView backButton;
    private PackageManager packageManager;
    private RelativeLayout scanningLayout;
    private RelativeLayout loadingLayout;
    private ListView appListView;
    private Button savePowerButton;
    private ExplosionView iconFlyer;
    private LayoutInflater inflater;
    private RelativeLayout contentLayout;
    private TextView titleText;
    /**
     * Replaced as a whole by the background load, then handed by reference to the adapter, so
     * clearing it at the start of the exit animation also empties the list.
     */
    private List<AppListItem> apps = new ArrayList<>();
    /**
     * Keyed by package name, so one entry per package. Every loaded app is added here, so all rows
     * start ticked; checkboxes add and remove entries, and its size becomes the stored optimized
     * count.
     */
    private HashMap<String, AppListItem> selectedApps = new HashMap<>();
    /**
     * Indexed snapshot of the values in selectedApps, built in showResultView so animateAppIcons
     * can step through them by position.
     */
    private List<AppListItem> animApps = new ArrayList<>();
    private AppListAdapter adapter;
    private LottieAnimationView scanningAnimation;
    /**
     * Set by onBackPressed. animateAppIcons checks it before each step, so a pending delayed step
     * ends the chain instead of updating a closing screen.
     */
    private boolean cancelled = false;
    private RelativeLayout savePowerAnimationLayout;
    private ViewGroup adContainer;

    /**
     * Starts this screen with the caller's source tag in "extra.from" and this class's simple name
     * in "extra.to".
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, BatterySaverActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", BatterySaverActivity.class.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);
        AnalyticsReporter.reportActiveLevel(2);
        IntentHelper.handleIntent(getIntent());
        // Without usage access, the settings screen is opened with request code 100, and the guide
        // overlay is posted 300 ms later so it starts after that request.
        if (!ActivityThemer.getUsageHelper(this).hasUsagePermission(this)) {
            // 权限检测
            startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 100);
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideDialogActivity.startGuide(BatterySaverActivity.this, GuideDialogActivity.PERMISSION_TYPE_USAGE, BatterySaverActivity.class.getSimpleName());
                }
            }, 300);
        }
        inflater = LayoutInflater.from(this);
        packageManager = getPackageManager();
        // The overlay attached here is what explodes each app icon during animateAppIcons.
        iconFlyer = ExplosionView.attachTo(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
        }
        // The adapter must exist before initViews, which sets it on the list; a later initViews
        // from onActivityResult reuses this same instance.
        adapter = new AppListAdapter();
        // Without usage access initViews waits for onActivityResult, which runs it once access is
        // granted.
        if (ActivityThemer.getUsageHelper(this).hasUsagePermission(this)) {
            initViews();
        }
        // Ads are requested whether or not access is granted yet, so they load while the user is
        // in the settings screen.
        loadAds();
    }

    /**
     * Preloads three ad slots. 10046 is later filled into the list header, 10047 is loaded from
     * the finish view with no container, and 10048 must report ready before showResultAnimation
     * shows an ad.
     */
    private void loadAds() {
        DuadLoader.getInstance().loadAd(this, 10046);
        DuadLoader.getInstance().loadAd(this, 10048);
        DuadLoader.getInstance().loadAd(this, 10047);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning request code lands here. Without usage access the screen closes; with it,
        // the views are bound and the scan decision runs, unless onCreate already did both.
        if (ActivityThemer.getUsageHelper(this).hasUsagePermission(this)) {
            // appListView is only set by initViews, so a null value means the views have not been
            // bound yet and a second bind is avoided.
            if (appListView == null) {
                initViews();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * cancelled is set before the activity starts closing, so any animateAppIcons step still
     * posted returns at once. A broadcast whose action is the package name plus
     * MainActivity.BACK_ACTION_KEY is then sent.
     */
    @Override
    public void onBackPressed() {
        cancelled = true;
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction(getPackageName() + MainActivity.BACK_ACTION_KEY);
        sendBroadcast(intent);
        PageEventLogger.logPageExit("page_battery_save");
    }

    /**
     * Binds every view the rest of the class touches, so no other method may run before it. It
     * then chooses between a new scan and the finish view, and adds the ad header to the list.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.main_title_text);
        scanningLayout = (RelativeLayout) findViewById(R.id.scanning_layout);
        scanningAnimation = (LottieAnimationView) findViewById(R.id.scanning_lottie);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_progress);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        savePowerAnimationLayout = (RelativeLayout) findViewById(R.id.savepower_animation_layout);
        // The loading layout shows until loadApps' main-thread step hides it or the finish view
        // covers it.
        loadingLayout.setVisibility(View.VISIBLE);
        savePowerAnimationLayout.setVisibility(View.GONE);
        appListView = (ListView) findViewById(R.id.app_list);
        appListView.setAdapter(adapter);
        appListView.setVisibility(View.GONE);
        savePowerButton = (Button) findViewById(R.id.save_power);
        savePowerButton.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.back_button);
        back.setOnClickListener(this);
        // 5 * 60 * 1000 is 300000 ms, five minutes. For example, a last scan 240000 ms ago is not
        // past the threshold, so the else branch shows the finish view with an empty message; one
        // 400000 ms ago starts a new scan.
        if (System.currentTimeMillis() - AppSettings.getInstance(this).getLastScanTime() > 5 * 60 * 1000) {
            PageEventLogger.logEvent("page_battery_save_anim");
            // loadApps runs in the background, so the battery readout and scanning animation below
            // are set up while it works. Its main-thread step hides the scanning layout.
            loadApps();
            showBatteryInfo();
            titleText.setTextColor(getResources().getColor(R.color.colorWhite));
            backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            scanningLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            scanningAnimation.playAnimation();
            scanningAnimation.loop(true);
            // Every callback is empty; the looping scan animation is paused by loadApps, not by
            // this listener.
            scanningAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // An empty message selects the full result layout, with the stored optimized count and
            // the description.
            showFinishView("");
        }

        // The ad layout is wrapped in a LinearLayout and added as a list header. Its inner
        // container is the target for slot 10046 in loadApps, so on the recent-scan path this
        // header is never filled.
        LinearLayout headerLayout = new LinearLayout(this);
        View header = LayoutInflater.from(this).inflate(R.layout.layout_ad_container, null);
        headerLayout.addView(header);
        adContainer = (ViewGroup) header.findViewById(R.id.fl_ad_container);
        appListView.addHeaderView(headerLayout);
    }

    /**
     * Loads running apps off the main thread and adds each package that is not yet in
     * selectedApps. If a package name is repeated, the first item is kept. The view work is then
     * posted to the main thread.
     */
    private void loadApps() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                apps = ActivityThemer.getUsageHelper(BatterySaverActivity.this).loadRunningApps(BatterySaverActivity.this);
                for (AppListItem app : apps) {
                    if (selectedApps.containsKey(app.packageName)) {
                        continue;
                    }
                    selectedApps.put(app.packageName, app);
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        contentLayout.setVisibility(View.VISIBLE);
                        scanningLayout.setVisibility(View.GONE);
                        scanningAnimation.pauseAnimation();
                        // A null or empty result shows the finish view with the "optimized"
                        // string. A non-empty message switches showResultAnimation to its short
                        // form, which hides the count.
                        if (apps == null || apps.size() == 0) {
                            showFinishView(getResources().getString(R.string.optimized));
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            appListView.setVisibility(View.VISIBLE);
                            savePowerAnimationLayout.setVisibility(View.GONE);
                            // The adapter keeps this same list, and its listener is set before the
                            // list is shown, so checkbox callbacks in getView can report selection
                            // counts.
                            adapter.setApps(apps);
                            adapter.setListener(BatterySaverActivity.this);
                            appListView.setAdapter(adapter);
                            savePowerButton.setEnabled(true);
                            savePowerButton.setOnClickListener(BatterySaverActivity.this);
                            showAppCount();

                        }
                        // Slot 10046 is placed in the header container. The container is made
                        // visible when the ad loads and hidden through the ad's click listener.
                        DuadLoader.getInstance().loadAdWithContainer(BatterySaverActivity.this, 10046, adContainer, new DuadLoader.AdLoadListener() {
                            @Override
                            public void onAdLoaded() {
                                adContainer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdFailed(String msg) {
                                Logger.info(TAG, "add error:" + msg);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adContainer.setVisibility(View.GONE);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Shows the app count twice: as plain text in the asset font, and inserted as a string into
     * the formatted resource text. For example, 7 apps gives "7" in both places.
     */
    private void showAppCount() {
        TextView appCountText = (TextView) findViewById(R.id.apps);
        appCountText.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
        appCountText.setText(this.apps.size() + "");
        TextView consumingPowerApps = (TextView) findViewById(R.id.consuming_power_apps);
        consumingPowerApps.setText(Html.fromHtml(String.format(getResources().getString(R.string.app_are_consuming_power), this.apps.size() + "")));
    }

    /**
     * registerReceiver with a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
     * without registering anything. The gauge gets level * 100 / scale in integer math; for
     * example, level 90 and scale 200 give 45 on the gauge, while the text shows the raw level
     * "90%". Level 1 and scale 3 give 33.
     */
    private void showBatteryInfo() {
        BatteryView batteryView = (BatteryView) findViewById(R.id.battery_view);
        Intent intent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        batteryView.setPercent(level * 100 / scale);
        TextView usedText = (TextView) findViewById(R.id.battery_usage);
        usedText.setText(level + "%");
    }

    /**
     * Tints the image from opaque red to opaque blue over 2000 ms through ArgbEvaluator, with the
     * repeat settings making it restart from red.
     */
    private void startColorAnimation() {
        final ImageView icon = (ImageView) findViewById(R.id.image);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), 0xffff0000, 0xff0000ff);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int color = (Integer) animator.getAnimatedValue();
                icon.setColorFilter(color);
            }
        });
        valueAnimator.setDuration(2000);
        valueAnimator.start();
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onClick(View v) {
        // Only the save button goes through the fast-click filter; back is handled on every tap.
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.save_power:
                if (ClickFilter.isFastClick(v)) {
                    return;
                }
                PageEventLogger.logClick("page_battery_save");
                onSavePowerClick();
                break;
        }
    }

    /**
     * The button is disabled first so a second press cannot start the exit animation again while
     * it runs.
     */
    private void onSavePowerClick() {
        savePowerButton.setEnabled(false);
        playListExitAnimation();

    }

    /**
     * The layout animation runs on the list rows. Its start callback empties the shared list so
     * the rows go away. Its end callback swaps to the saving layout and calls showResultView.
     * selectedApps is not cleared, so it still drives the icon sequence.
     */
    private void playListExitAnimation() {
        LayoutAnimationController listAnimationController = AnimationUtils.loadLayoutAnimation(this,
                R.anim.listview_itemdelete_anim);
        appListView.setLayoutAnimation(listAnimationController);
        appListView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                apps.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_out);
                AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                // The fade-out is started, but the list is hidden right after in the same
                // callback.
                appListView.setAnimation(fadeOutAnim);
                fadeOutAnim.start();
                appListView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                savePowerAnimationLayout.setVisibility(View.VISIBLE);
                showResultView();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        appListView.startLayoutAnimation();
    }

    /**
     * Switches the header to dark colors on a light status bar, loops the saving animation, and
     * copies the selected apps into animApps in the map's iteration order. That order need not
     * match the list order. The icon chain then starts at index 0.
     */
    private void showResultView() {
        titleText.setTextColor(getResources().getColor(R.color.colorBlack));
        backButton.setImageResource(R.drawable.ic_arrow_back);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FFF5F5F5)));
        }
        LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.lottie_animation);
        animationView.playAnimation();
        animationView.loop(true);
        ImageView iconView = (ImageView) findViewById(R.id.explode_view);
        TextView doneAppsText = (TextView) findViewById(R.id.done_apps);
        Iterator<String> it = selectedApps.keySet().iterator();
        animApps.clear();
        while (it.hasNext()) {
            String key = it.next();
            AppListItem appInfo = selectedApps.get(key);
            animApps.add(appInfo);
        }
        animateAppIcons(iconView, doneAppsText, 0);
    }

    /**
     * Advances one icon per call. Each step resets the icon, plays the bottom-in animation, and
     * when that ends, posts an explosion at 200 ms and the next index at 1000 ms. For example,
     * with 3 apps the counter reads 1/3, 2/3, 3/3, and then index 3 reaches the size and the
     * results are saved. An empty animApps goes straight to saving.
     */
    private void animateAppIcons(final ImageView icon, final TextView counter, final int index) {
        if (cancelled) {
            return;
        }
        if (index >= animApps.size()) {
            // The saved optimized count is the number of selected packages, which
            // showResultAnimation later shows.
            AppSettings.getInstance(this).setOptimizedCount(selectedApps.size());
            AppSettings.getInstance(this).setLastOptimizeTime(System.currentTimeMillis());
            // The total run count is read, incremented and written back; for example, 4 becomes 5.
            int count = AppSettings.getInstance().getOptimizeCount();
            count++;
            AppSettings.getInstance(this).setOptimizeCount(count);
            showFinishView("");
        } else {
            counter.setText((index + 1) + "/" + animApps.size() + " apps");
            // Scale and alpha are reset because the previous step's explosion may have changed the
            // same ImageView.
            icon.clearAnimation();
            icon.setVisibility(View.VISIBLE);
            icon.setScaleX(1.0f);
            icon.setScaleY(1.0f);
            icon.setAlpha(1.0f);
            Drawable appIcon = animApps.get(index).icon;
            // Items without a cached icon get one from the package manager. If the package is not
            // found, the error is printed and the icon stays null.
            if (appIcon == null) {
                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(animApps.get(index).packageName, 0);
                    appIcon = appInfo.loadIcon(packageManager);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            icon.setImageDrawable(appIcon);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.image_bottom_in);
            icon.setAnimation(animation);
            animation.setInterpolator(new LinearInterpolator());
            animation.start();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iconFlyer.explode(icon);
                        }
                    }, 200);
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateAppIcons(icon, counter, index + 1);
                        }
                    }, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    /**
     * Plays the finish animation over the finish layout. When it ends, the result layout is
     * animated in and the interstitial slot 10047 is loaded with no container. A non-empty msg
     * means nothing was found to optimize.
     */
    private void showFinishView(final String msg) {
        PageEventLogger.logPageView("page_battery_save");
        backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        titleText.setTextColor(getResources().getColor(R.color.colorWhite));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Restores the green status bar, since showResultView switched it to a light color.
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF00B27D));
        }
        final View finishLayout = findViewById(R.id.save_battery_finish_layout);
        finishLayout.setVisibility(View.VISIBLE);
        final LottieAnimationView finishAnimation = (LottieAnimationView) finishLayout.findViewById(R.id.finish_animation);
        finishAnimation.playAnimation();
        finishAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showResultAnimation(finishAnimation, finishLayout, msg);
                DuadLoader.getInstance().loadAdWithContainer(BatterySaverActivity.this, 10047, null, new DuadLoader.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailed(String msg) {
                        Logger.info(TAG, "intersitial add error:" + msg);
                    }
                }, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Slides the result layout up while the finish animation moves up and fades out over 1500 ms,
     * then shows the result icon and ad card when an ad is ready.
     */
    private void showResultAnimation(final LottieAnimationView finishAnimation, final View finishLayout, final String msg) {
        TextView appsNum = (TextView) finishLayout.findViewById(R.id.apps_num);
        appsNum.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
        appsNum.setText(AppSettings.getInstance(this).getOptimizedCount() + "");
        TextView optimized = (TextView) finishLayout.findViewById(R.id.optimized);
        TextView descriptionText = (TextView) finishLayout.findViewById(R.id.description);
        final RelativeLayout resultLayout = (RelativeLayout) finishLayout.findViewById(R.id.result_layout);
        resultLayout.setVisibility(View.VISIBLE);
        final RelativeLayout adLayout = (RelativeLayout) finishLayout.findViewById(R.id.ad_container);
        final ImageView resultIcon = (ImageView) finishLayout.findViewById(R.id.image);

        int screenWidth = ScreenUtils.getScreenWidth();
        // Default lift is (screenWidth / 2 - rotationY) / 2. For example, with a 1080 px screen
        // and rotation 0 this gives (540 - 0) / 2 = 270 px upward.
        int translation = (int) (ScreenUtils.getScreenWidth() / 2 - resultLayout.getRotationY()) / 2;

        if (!TextUtils.isEmpty(msg)) {
            appsNum.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            optimized.setVisibility(View.VISIBLE);
            // The short form uses a larger lift: at 3x density 72 dp is 216 px, so (1080 - 216) /
            // 2 = 432 px.
            translation = (screenWidth - ScreenUtils.dpToPx(this, 72)) / 2;
        } else {
            appsNum.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.VISIBLE);
            optimized.setVisibility(View.GONE);
        }
        final boolean showAd;
        // An ad is shown only for the full result and only if slot 10048 already reports ready;
        // the short result never shows one.
        if (TextUtils.isEmpty(msg) && DuadLoader.getInstance().isReady(10048)) {
            showAd = true;
        } else {
            showAd = false;
        }
        if (showAd) {
            translation = (screenWidth - ScreenUtils.dpToPx(this, 72)) / 2;
        }
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(resultLayout, "translationY", -translation);
        translationAnim.setDuration(1500);
        translationAnim.start();
        // The finish animation moves up by half the screen width, 540 px on a 1080 px screen,
        // while fading from 1 to 0.
        ObjectAnimator finishTranslationAnim = ObjectAnimator.ofFloat(finishAnimation, "translationY", -ScreenUtils.getScreenWidth() / 2);
        finishTranslationAnim.setDuration(1500);
        finishTranslationAnim.start();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(finishAnimation, "alpha", 1.0f, 0.0f);
        alphaAnim.setDuration(1500);
        alphaAnim.start();

        translationAnim.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity may be finishing after the 1500 ms slide, so its views are left
                // alone.
                if (BatterySaverActivity.this.isFinishing()) {
                    return;
                }
                // The result icon replaces the finish animation, which is made invisible rather
                // than gone, so its space in the layout is kept.
                if (showAd) {
                    resultIcon.setVisibility(View.VISIBLE);
                    Animation resultIconTrans = AnimationUtils.loadAnimation(BatterySaverActivity.this, R.anim.result_image_translation);
                    resultIcon.startAnimation(resultIconTrans);
                    finishAnimation.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The ad card slides in alongside the result. Only after its animation ends, and only if
        // the activity is still open, is the ad attached.
        if (showAd) {
            adLayout.setVisibility(View.VISIBLE);
            Animation resultAnimation = AnimationUtils.loadAnimation(this, R.anim.push_result_animation);
            adLayout.startAnimation(resultAnimation);
            resultAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (BatterySaverActivity.this.isFinishing()) {
                        return;
                    }
                    showResultAd(adLayout);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Attaches slot 10048 to the card through the refresh builder and logs load results. Tapping
     * the ad's click target pauses refreshing and hides the card.
     */
    private void showResultAd(final RelativeLayout adLayout) {
        final AdRefreshBuilder refreshBuilder = AdRefreshBuilder.create(this, 10048);
        refreshBuilder.applyConfig(10048).setListener(new AdRefreshBuilder.AdRefreshListener() {
            @Override
            public void onAdLoaded() {
                Logger.info(TAG, "show ad");
            }

            @Override
            public void onAdFailed(String msg) {
                Logger.error(TAG, "ad load error:" + msg);
            }

        }).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshBuilder.pause();
                adLayout.setVisibility(View.GONE);
            }
        }).attach(adLayout);
    }

    /**
     * Keeps the save button enabled only while at least one app is ticked; for example, unticking
     * the last app reports 0 and disables it.
     */
    @Override
    public void onSelectionChanged(int selected) {
        if (selected == 0) {
            savePowerButton.setEnabled(false);
        } else {
            savePowerButton.setEnabled(true);
        }
    }

    /**
     * Inner adapter, so its rows read and write the activity's selectedApps and use the activity's
     * inflater.
     */
    class AppListAdapter extends BaseAdapter {
        private List<AppListItem> apps = new ArrayList<>();
        TaskListAdapter.SelectionListener listener;

        public TaskListAdapter.SelectionListener getListener() {
            return listener;
        }

        public void setListener(TaskListAdapter.SelectionListener listener) {
            this.listener = listener;
        }

        private AppListAdapter() {
        }

        /**
         * The list is kept by reference, not copied, which is why clearing the activity's list
         * empties this adapter.
         */
        private void setApps(List<AppListItem> apps) {
            this.apps = apps;
        }

        @Override
        public int getCount() {
            return this.apps.size();
        }

        @Override
        public Object getItem(int position) {
            return this.apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change when the list changes.
            return position;
        }

        /**
         * Rows reuse their views through the holder stored as the tag. The checkbox listener is
         * replaced before setChecked, so the check state set for a recycled row reaches this row's
         * app, not the previous one. Because that state mirrors selectedApps, such a callback
         * leaves the map unchanged and only reports the count.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            View view;

            if (convertView == null) {
                view = inflater.inflate(R.layout.tasklist_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.icon = (ImageView) view.findViewById(com.junk.clean.booster.qlb.R.id.iv_app_icon);
                mViewHolder.nameText = (TextView) view.findViewById(com.junk.clean.booster.qlb.R.id.tv_app_name);
                mViewHolder.memoryText = (TextView) view.findViewById(com.junk.clean.booster.qlb.R.id.tv_memory);
                mViewHolder.checkBox = (CheckBox) view.findViewById(com.junk.clean.booster.qlb.R.id.cb_app_checkbox);
                mViewHolder.bottomDivider = view.findViewById(com.junk.clean.booster.qlb.R.id.list_bottom);
                view.setTag(mViewHolder);
            } else {
                view = convertView;
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            final AppListItem appInfo = this.apps.get(position);
            mViewHolder.icon.setImageDrawable(appInfo.icon);
            mViewHolder.nameText.setText(appInfo.appName);
            long mem = appInfo.memory;

            // A rawSize of -1 hides the memory text, though it is still formatted and set below.
            if (appInfo.rawSize == -1) {
                mViewHolder.memoryText.setVisibility(View.GONE);
            } else {
                mViewHolder.memoryText.setVisibility(View.VISIBLE);
            }

            // memory is multiplied by 1024 before formatting; for example, 2048 becomes 2097152.
            String memStr = SizeFormatter.format(mem * 1024);

            mViewHolder.memoryText.setText(memStr);
            mViewHolder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (AppConfig.DEBUG) {
                        Log.d(TAG, "onCheckedChanged isChecked:" + isChecked);
                    }
                    if (isChecked) {
                        selectedApps.put(appInfo.packageName, appInfo);
                    } else {
                        selectedApps.remove(appInfo.packageName);
                    }
                    listener.onSelectionChanged(selectedApps.size());
                }
            });
            mViewHolder.checkBox.setChecked(selectedApps.containsKey(appInfo.packageName));

            return view;
        }

        /**
         * Holds the row's subviews so recycled rows skip repeated findViewById calls;
         * bottomDivider is looked up but not changed here.
         */
        class ViewHolder {
            public ImageView icon;
            public TextView nameText;
            public TextView memoryText;
            public CheckBox checkBox;
            public View bottomDivider;
        }

    }
}
