/*
 * Runs a CPU cooling screen. Once usage access is confirmed, it reads the running apps on a
 * background thread and marks every package not on the saved white list for killing. It then lists
 * them under the current temperature. A Lottie scan animation plays first, unless a cool ran in
 * the last five minutes, in which case the finish page shows at once. Pressing the cool button
 * kills the marked packages, slides the rows out and plays the cooling animation. It then stores a
 * computed temperature drop and cool counters in AppSettings, and opens the finish page, which
 * animates the result and may reveal a result ad. The button starts disabled, and its click
 * listener is set only when the background load posts back to the main thread, so runningApps and
 * packagesToKill are filled before any cool can run.
 */
package com.master.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.junk.clean.booster.qlb.R;

import ads.ActivityThemer;
import ads.AdRefreshBuilder;
import ads.AnalyticsReporter;
import ads.AppConfig;
import ads.AppListItem;
import ads.AppSettings;
import ads.BoostScore;
import ads.ClickFilter;
import ads.ColorUtils;
import ads.CpuTempReader;
import ads.ScreenUtils;
import ads.DuadLoader;
import ads.IntentHelper;
import ads.Logger;
import ads.PageEventLogger;
import ads.TaskListAdapter;
import ads.TempMonitor;
import ads.TemperatureFormatter;
import ads.ThreadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serves as the click listener for the cool and back buttons. It also takes selection counts from
 * the adapter to toggle the cool button, and takes temperature readings, which it posts to the UI
 * thread.
 */
public class CpuCoolActivity extends AppCompatActivity
    implements View.OnClickListener, TaskListAdapter.SelectionListener, TempMonitor.Callback {

    private TextView tempText;
    private TextView unitText;
    private TextView titleText;
    private ImageView titleLeftButton;
    private ListView appList;
    private Button coolDownButton;
    private RelativeLayout progressBarLayout;
    private TaskListAdapter adapter;
    private Context context;
    private RelativeLayout scanningLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout coolAnimationLayout;
    private LottieAnimationView scanningAnimation;
    private LottieAnimationView coolAnimation;
    private String logTag = CpuCoolActivity.class.getSimpleName();
    // The list of running applications
    private List<AppListItem> runningApps = new ArrayList<AppListItem>();
    /**
     * Package names to kill. They are filled on the background thread in loadProcesses and handed
     * to the adapter as its selection, and killSelectedProcesses checks each row against them. The
     * field stays null until that load runs.
     */
    private HashSet packagesToKill;
    /**
     * The starting 12 is replaced in showCoolAnimation before anything is stored. The finish page
     * reads the drop back from AppSettings, not from this field.
     */
    private float reducedTemperature = 12;
    /**
     * Set only on the scanning branch of setupScanViews, and used by showCoolAnimation as the base
     * of the computed drop.
     */
    private double startTemperature;
    /**
     * Ad frame inside the list header built at the end of setupScanViews. The scan end fills it
     * with an ad, and its close click hides it again.
     */
    private ViewGroup adContainer;

    /**
     * The caller's name goes under extra.from, where initViews looks for the value notification to
     * cancel the notification.
     */
    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, CpuCoolActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", CpuCoolActivity.class.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemer.apply(this);
        setContentView(R.layout.activity_cpu_cool);
        AnalyticsReporter.reportActiveLevel(2);
        IntentHelper.handleIntent(getIntent());

        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
        }

        // Kept for the temperature callback and the kill step, which need a Context inside their
        // own code.
        context = this;
        // Created before the permission check, so setupScanViews can attach it and the background
        // load can fill it, whichever path reaches initViews.
        adapter = new TaskListAdapter(this, this.getPackageManager());
        adapter.setSelectionListener(this);

        // Without usage access the app list cannot be read. The settings screen opens for result
        // 100, and the guide follows 300 ms later so it starts after the settings launch.
        // initViews then waits for onActivityResult, which runs it once access is granted.
        if (!ActivityThemer.getUsageHelper(this).hasUsagePermission(this)) {
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 100);

            ThreadUtils.postDelayed(new Runnable() {
                @Override public void run() {
                    GuideDialogActivity.startGuide(CpuCoolActivity.this, GuideDialogActivity.PERMISSION_TYPE_USAGE, CpuCoolActivity.class.getSimpleName());
                }
            }, 300);
            return;
        }

        initViews();
    }

    /**
     * The title views and button are assigned before loadProcesses starts, because its main-thread
     * result uses them. That result is posted to the main thread, so it cannot run until this
     * method returns and setupScanViews has attached the adapter and added the list header.
     */
    private void initViews() {
        coolDownButton = (Button) findViewById(R.id.cool_down_button);
        coolDownButton.setEnabled(false);
        progressBarLayout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
        titleText = (TextView) findViewById(R.id.main_title_text);
        titleText.setText(getResources().getString(R.string.cpu_cooler));
        titleLeftButton = (ImageView) findViewById(R.id.main_title_left_button);
        titleLeftButton.setOnClickListener(this);
        loadProcesses();
        setupScanViews();
        afterInit();

        String from = getIntent().getStringExtra("extra.from");
        // Compares in this order so a missing extra is skipped without a null dereference.
        if (from != null && from.equals("notification")) {
            cancelNotification();
        }
        loadAds();
    }

    /**
     * Requests three ad ids up front. The scan end shows 10046 in the list header, the finish page
     * requests 10047, and animateResult shows the result ad only if 10048 is ready.
     */
    private void loadAds() {
        DuadLoader.getInstance().loadAd(this, 10046);
        DuadLoader.getInstance().loadAd(this, 10048);
        DuadLoader.getInstance().loadAd(this, 10047);
    }

    /**
     * Any returned request is treated as the usage-access round trip. If access is now granted the
     * views are built and the scan runs, unless onCreate already built them; otherwise the screen
     * closes.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (ActivityThemer.getUsageHelper(this).hasUsagePermission(this)) {
            // coolDownButton is the first view initViews assigns, so null here means the views
            // have not been built yet.
            if (coolDownButton == null) {
                initViews();
            }
        } else {
            finish();
        }
    }

    /**
     * Removes the notification with id 10086 when this screen was opened from a notification.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(10086);
    }

    private void afterInit() {
    }

    /**
     * Loads running apps off the main thread and builds packagesToKill from them. The result then
     * goes back to the main thread. With no apps, the finish page shows with the optimized title.
     * Otherwise the progress bar hides, the cool button is enabled and wired, and the adapter gets
     * the list with the marked packages selected.
     */
    private void loadProcesses() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override public void run() {
                runningApps = ActivityThemer.getUsageHelper(getApplicationContext()).loadRunningApps(getApplicationContext());
                Set<String> whiteList = AppSettings.getInstance().getWhiteList();
                packagesToKill = new HashSet();

                // For example, running packages a, b and c with b white-listed give the set {a,
                // c}.
                for (AppListItem app : runningApps) {
                    if (whiteList.contains(app.packageName)) {
                        packagesToKill.remove(app.packageName);
                    } else {
                        packagesToKill.add(app.packageName);
                    }
                }

                // Logs each package and pid in debug builds only.
                for (AppListItem p : runningApps) {
                    if (AppConfig.DEBUG) {
                        Log.i(logTag, "pkg: " + p.packageName + "  pid:" + p.pid);
                    }
                }

                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty title here makes animateResult hide the temperature drop and
                        // show the optimized text instead.
                        if (runningApps == null || runningApps.size() == 0) {
                            showFinishPage(getResources().getString(R.string.optimized));

                        } else {
                            progressBarLayout.setVisibility(View.GONE);
                            coolDownButton.setEnabled(true);
                            coolDownButton.setOnClickListener(CpuCoolActivity.this);
                        }

                        // Repeats the empty check so the adapter is never given a null or empty
                        // list.
                        if (runningApps == null || runningApps.isEmpty()) {
                            return;
                        }

                        adapter.setItems(runningApps);
                        adapter.setSelectedPackages(packagesToKill);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Replaces the Fahrenheit placeholder that setupScanViews put in the unit label with the
     * formatter's own unit. Before initViews has run there is no label to update.
     */
    @Override public void onResume() {
        super.onResume();
        if (tempText != null) {
            onTempChanged(CpuTempReader.getInstance().readCurrentTemp());
        }
    }

    /**
     * Posts the update with runOnUiThread, so a reading from any thread reaches the views on the
     * main thread. The views must already exist from setupScanViews.
     */
    @Override public void onTempChanged(final double temperature) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                String temp = TemperatureFormatter.formatTemperature(context, temperature);
                String unit = TemperatureFormatter.getTemperatureUnit(context);
                tempText.setText(temp);
                unitText.setText(unit);

            }
        });
    }

    /**
     * Sets the fonts and first reading on the temperature views and attaches the adapter, then
     * picks a path. If the last cool was under 300000 ms (five minutes) ago, the finish page shows
     * straight away. Otherwise the scan animation plays while the list stays hidden, and its end
     * swaps the list in and loads the header ad. Either way, the ad header is added to the list
     * last.
     */
    private void setupScanViews() {
        tempText = (TextView) findViewById(R.id.temp);
        unitText = (TextView) findViewById(R.id.unit);
        unitText.setTypeface(Typeface.createFromAsset(getAssets(), "number.ttf"));
        tempText.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
        double currentTemperature = CpuTempReader.getInstance().readCurrentTemp();
        String temp = TemperatureFormatter.formatTemperature(this, currentTemperature);
        tempText.setText(temp);
        unitText.setText(getResources().getString(R.string.fahrenheit));
        scanningAnimation = (LottieAnimationView) findViewById(R.id.scanning_lottie);
        scanningLayout = (RelativeLayout) findViewById(R.id.scanning_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        appList = (ListView) findViewById(R.id.cpu_app_list);
        appList.setAdapter(adapter);

        // For example, a cool 120000 ms ago is under 300000, so the scan is skipped.
        if ((System.currentTimeMillis() - AppSettings.getInstance().getLastCoolTime() < 300000)) {
            View finishLayout = findViewById(R.id.cool_finish_layout);
            scanningLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.VISIBLE);
            // An empty title makes the finish page show the stored temperature drop.
            showFinishPage("");

        } else {
            PageEventLogger.logPageAnim("page_cpu_cool_anim");
            titleText.setTextColor(getResources().getColor(R.color.colorWhite));
            titleLeftButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);

            scanningLayout.setVisibility(View.VISIBLE);
            startTemperature = CpuTempReader.getInstance().readCurrentTemp();
            contentLayout.setVisibility(View.GONE);

            // Screens 360 dp wide or narrower draw the scan at 0.8 scale.
            if (ScreenUtils.getWidthDp(this, ScreenUtils.getDensity(this)) <= 360) {
                scanningAnimation.setScale(0.8f);
            }

            scanningAnimation.playAnimation();
            // A repeat count of 1 plays the scan twice, so onAnimationEnd fires after the second
            // pass.
            scanningAnimation.setRepeatCount(1);
            scanningAnimation.setRepeatMode(ValueAnimator.RESTART);
            scanningAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(android.animation.Animator animator) {
                }

                // By the time this fires, setupScanViews has returned and assigned adContainer, so
                // the ad loads into the list header.
                @Override public void onAnimationEnd(android.animation.Animator animator) {
                    scanningAnimation.pauseAnimation();
                    scanningLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    DuadLoader.getInstance().loadAdWithContainer(CpuCoolActivity.this, 10046, adContainer, new DuadLoader.AdLoadListener() {
                        @Override public void onAdLoaded() {
                            adContainer.setVisibility(View.VISIBLE);
                        }

                        @Override public void onAdFailed(String error) {
                            Logger.info(logTag, "add error:" + error);
                        }
                    }, new View.OnClickListener() {
                        // Closing the ad hides its frame but leaves the header row in the list.
                        @Override public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                        }
                    });

                }

                @Override
                public void onAnimationCancel(android.animation.Animator animator) {
                }

                @Override
                public void onAnimationRepeat(android.animation.Animator animator) {
                }
            });

        }

        //header add dynamic
        View adLayout = LayoutInflater.from(this).inflate(R.layout.layout_ad_container, null);
        // The ad frame is wrapped in a list header, so it scrolls with the rows and shifts row
        // positions by the header count, which killSelectedProcesses allows for.
        LinearLayout headerContainer = new LinearLayout(this);
        headerContainer.addView(adLayout);
        adContainer = (ViewGroup) adLayout.findViewById(R.id.fl_ad_container);
        appList.addHeaderView(headerContainer);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cool_down_button: {
                // Taps that come too quickly after the last one are ignored, so cooling starts
                // only once.
                if (ClickFilter.isFastClick(view)) return;
                PageEventLogger.logClick("page_cpu_cool");
                startCooling();
                break;
            }
            case R.id.main_title_left_button:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void startCooling() {
        performCooling();
    }

    /**
     * Kills first so the row animations start before the list is cleared. It then records the peak
     * reading as the last temperature, starts the list removal and disables the button.
     */
    private void performCooling() {
        killSelectedProcesses();
        AppSettings.getInstance().setLastTemperature(CpuTempReader.getInstance().readPeakTemp());
        animateListRemoval();
        coolDownButton.setEnabled(false);
    }

    /**
     * When the layout animation starts, runningApps is cleared and the adapter notified. When it
     * ends, showCoolAnimation takes over.
     */
    private void animateListRemoval() {
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.listview_itemdelete_anim);
        appList.setLayoutAnimation(animation);
        appList.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                runningApps.clear();
                adapter.notifyDataSetChanged();
            }

            @Override public void onAnimationEnd(Animation animation) {
                showCoolAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        appList.startLayoutAnimation();
    }

    /**
     * Switches the title and status bar to the light theme, plays the cooling animation and stores
     * the computed drop. Animator calls onAnimationEnd after onAnimationCancel. The cancelled
     * flag, set when onBackPressed cancels the run, keeps a cancelled run from saving stats or
     * opening the finish page.
     */
    private void showCoolAnimation() {
        titleText.setTextColor(getResources().getColor(R.color.colorBlack));
        titleLeftButton.setImageResource(R.drawable.ic_arrow_back);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_FFF5F5F5));
        }
        coolAnimationLayout = (RelativeLayout) findViewById(R.id.cool_animation_layout);
        coolAnimationLayout.setVisibility(View.VISIBLE);
        coolAnimation = (LottieAnimationView) findViewById(R.id.scan_animation);
        coolAnimation.setVisibility(View.VISIBLE);
        coolAnimation.playAnimation();
        coolAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            boolean cancelled = false;

            @Override
            public void onAnimationStart(android.animation.Animator animator) {
            }

            @Override public void onAnimationEnd(android.animation.Animator animator) {
                if (cancelled) {
                    return;
                }
                FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_container);
                // Saving the cool time here makes setupScanViews skip the scan for the next five
                // minutes.
                AppSettings.getInstance().setLastCleanTime(System.currentTimeMillis());
                AppSettings.getInstance().setLastCoolTime(System.currentTimeMillis());
                BoostScore.getInstance().addScore(10);
                // The count is read, raised by one and written back. For example, 4 becomes 5.
                int coolCount = AppSettings.getInstance().getCoolCount() + 1;
                AppSettings.getInstance(CpuCoolActivity.this).setCoolCount(coolCount);
                // Tells listeners for MainActivity's clean action that a cool has finished.
                Intent broadcast = new Intent(MainActivity.CleanBroadcastReceiver.CLEAN_ACTION);
                sendBroadcast(broadcast);
                // Slides ad_container up 200 dp while fading it out, both over 500 ms, while the
                // finish page opens.
                ObjectAnimator adTranslation = ObjectAnimator.ofFloat(adContainer, "translationY", -ScreenUtils.dpToPx(CpuCoolActivity.this, 200));
                ObjectAnimator adAlpha = ObjectAnimator.ofFloat(adContainer, "alpha", 1f, 0f);
                adTranslation.setDuration(500);
                adAlpha.setDuration(500);
                AnimatorSet set = new AnimatorSet();
                set.play(adTranslation).with(adAlpha);
                set.start();
                showFinishPage("");

            }

            @Override
            public void onAnimationCancel(android.animation.Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animator) {
            }
        });

        // The drop, in Celsius like the reading (animateResult converts it for display), is half the
        // start value plus a random share of up to a quarter more. For example, 80 gives 40 plus
        // 0–20, a drop between 40 and 60.
        float startTemp = (float) startTemperature;
        float reduceTemp = startTemp/2;
        double reduceRandom = reduceTemp/2 * Math.random();
        reducedTemperature = (float) (reduceTemp+reduceRandom);
        // Saved to AppSettings because animateResult reads the drop from there, including on a
        // later visit within five minutes.
        AppSettings.getInstance(CpuCoolActivity.this).setReducedTemperature(reducedTemperature);

    }

    /**
     * Shows the finish layout and plays its animation. After it ends, animateResult runs 500 ms
     * later, and ad 10047 is requested with no container. An empty finishTitle shows the stored
     * drop, and a non-empty one shows the optimized text.
     */
    private void showFinishPage(final String finishTitle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
        }
        PageEventLogger.logPageView("page_cpu_cool");
        titleText.setTextColor(getResources().getColor(R.color.colorWhite));
        titleLeftButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);

        final View finishLayout = findViewById(R.id.cool_finish_layout);
        finishLayout.setVisibility(View.VISIBLE);
        final LottieAnimationView finishAnimation = (LottieAnimationView) finishLayout.findViewById(R.id.finish_animation);
        finishAnimation.playAnimation();
        finishAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
            }

            @Override public void onAnimationEnd(android.animation.Animator animation) {

                ThreadUtils.postDelayed(new Runnable() {
                    @Override public void run() {
                        animateResult(finishAnimation, finishLayout, finishTitle);
                    }
                }, 500);
                DuadLoader.getInstance().loadAdWithContainer(CpuCoolActivity.this, 10047, null, new DuadLoader.AdLoadListener() {

                    @Override public void onAdLoaded() {

                    }

                    @Override public void onAdFailed(String error) {
                        Logger.info(logTag, "intersitial add error:" + error);
                    }
                }, null);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
    }

    /**
     * Writes the stored drop with its unit, lifts the result panel, and moves the finish animation
     * up half a screen width while fading it, all over 1500 ms. If the title is empty and ad 10048
     * is ready, an image and the ad panel are also animated in, and the ad loads once its slide
     * ends.
     */
    private void animateResult(LottieAnimationView finishAnimation, View finishLayout, String finishTitle) {
        boolean adShown = false;
        TextView temp = (TextView) finishLayout.findViewById(R.id.temp);
        temp.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
        TextView optimized = (TextView) finishLayout.findViewById(R.id.optimized);
        TextView description = (TextView) finishLayout.findViewById(R.id.description);

        String unit = TemperatureFormatter.getTemperatureUnit(CpuCoolActivity.this);
        float reduceTemp = AppSettings.getInstance(CpuCoolActivity.this).getReducedTemperature();
        final String formatted = TemperatureFormatter.formatDifference(this, reduceTemp);
        String language = Locale.getDefault().getLanguage().toLowerCase();
        temp.setText(formatted+unit);
        // Arabic and Persian put the unit before the number, so the text set above is replaced.
        if (language.equals("ar") || language.equals("fa")) {
            temp.setText(unit+formatted);
        }

        final RelativeLayout resultLayout = (RelativeLayout) finishLayout.findViewById(R.id.result_layout);
        resultLayout.setVisibility(View.VISIBLE);
        final RelativeLayout adLayout = (RelativeLayout) finishLayout.findViewById(R.id.ad_container);
        final ImageView imageView = (ImageView) finishLayout.findViewById(R.id.image);

        int screenHeight = ScreenUtils.getScreenHeight();
        float top = resultLayout.getTop();
        int screenWidth = ScreenUtils.getScreenWidth();
        // The width half is an int and top is a float, so the difference is cast back to int
        // before halving. For example, width 1080 and top 300 give (540 − 300) / 2 = 120 px of
        // lift.
        int moveY = (int) (screenWidth / 2 - top) / 2;
        if (!TextUtils.isEmpty(finishTitle)) {
            temp.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            optimized.setVisibility(View.VISIBLE);
            //condition without ad
            moveY = (screenHeight - ScreenUtils.dpToPx(CpuCoolActivity.this, 72)) / 2;
        } else {
            temp.setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
            optimized.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(finishTitle) && DuadLoader.getInstance().isReady(10048)) {
            adShown = true;
        }

        if (adShown) {
            moveY = (screenHeight - ScreenUtils.dpToPx(CpuCoolActivity.this, 72)) / 2;
        }

        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofFloat(resultLayout, "translationY", -moveY);
        animator.setDuration(1500);
        animator.start();
        ObjectAnimator finishAnimator = ObjectAnimator.ofFloat(finishAnimation, "translationY", -(ScreenUtils.getScreenWidth() / 2));
        finishAnimator.setDuration(1500);
        finishAnimator.start();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(finishAnimation, "alpha", 1f, 0f);
        alphaAnimator.setDuration(1500);
        alphaAnimator.start();

        final boolean finalAdShown = adShown;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animator) {

            }

            @Override public void onAnimationEnd(android.animation.Animator animator) {
                // The activity may be closing by the time the 1500 ms animation ends, so the image
                // is not started then.
                if (isFinishing()) {
                    return;
                }

                if (finalAdShown) {
                    imageView.setVisibility(View.VISIBLE);
                    Animation imageAnim = AnimationUtils.loadAnimation(CpuCoolActivity.this, R.anim.result_image_translation);
                    imageView.startAnimation(imageAnim);
                    finishAnimation.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animator) {

            }
        });

        if (adShown) {
            adLayout.setVisibility(View.VISIBLE);
            Animation translateAni = AnimationUtils.loadAnimation(CpuCoolActivity.this, R.anim.push_result_animation);
            adLayout.startAnimation(translateAni);

            translateAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override public void onAnimationEnd(Animation animation) {
                    if (isFinishing()) {
                        return;
                    }

                    loadResultAd(adLayout);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * Attaches a refreshing ad for id 10048 to adLayout. Load results are only logged, and the
     * close click pauses refreshing and hides the panel.
     */
    private void loadResultAd(final RelativeLayout adLayout) {
        final AdRefreshBuilder refreshBuilder = AdRefreshBuilder.create(this, 10048);
        refreshBuilder.applyConfig(10048).setListener(new AdRefreshBuilder.AdRefreshListener() {
            @Override public void onAdLoaded() {
                Logger.info(logTag, "show ad");
            }

            @Override public void onAdFailed(String error) {
                Logger.error(logTag, "ad load error:" + error);
            }
        }).setClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                refreshBuilder.pause();
                adLayout.setVisibility(View.GONE);
            }
        }).attach(adLayout);
    }

    /**
     * Walks every adapter row. For each package in packagesToKill, it asks ActivityManager to kill
     * that package's background processes and calls killProcess on the row's pid, then slides the
     * row left while fading it. itemIndex counts every row and offset only killed ones, so killed
     * rows start 0, 100, 200 ms apart, each lasting 150 ms.
     */
    public void killSelectedProcesses() {
        int offset = 0;
        int itemIndex = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            AppListItem appInfo = (AppListItem) adapter.getItem(i);

            if (packagesToKill.contains(appInfo.packageName)) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.killBackgroundProcesses(appInfo.packageName);
                android.os.Process.killProcess(appInfo.pid);
                // getChildAt covers only rows currently laid out, after the header; off-screen rows
                // return null and are killed without animation.
                View itemView = appList.getChildAt(itemIndex + appList.getHeaderViewsCount());
                AnimationSet animationSet = new AnimationSet(this, null);
                Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                Animation translateAnimation = new TranslateAnimation(0, -1 * ScreenUtils.getScreenWidth(CpuCoolActivity.this), 0, 0);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);
                // fillAfter keeps each row off-screen and transparent until the list is cleared.
                animationSet.setFillAfter(true);
                animationSet.setDuration(150);
                animationSet.setStartOffset(offset * 100);
                offset++;
                if (itemView != null) {
                    itemView.startAnimation(animationSet);
                }
            }
            itemIndex++;
        }
    }

    @Override public void onBackPressed() {
        // Cancelling sets the listener's cancelled flag, so an interrupted cool does not save
        // stats or open the finish page.
        if (coolAnimation != null && coolAnimation.isAnimating()) {
            coolAnimation.pauseAnimation();
            coolAnimation.cancelAnimation();
        }

        super.onBackPressed();
        Intent intent = new Intent();
        // The broadcast action is the package name followed by MainActivity.BACK_ACTION_KEY.
        intent.setAction(getPackageName() + MainActivity.BACK_ACTION_KEY);
        sendBroadcast(intent);
        PageEventLogger.logPageExit("page_cpu_cool");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every launch through startActivity(Intent), such as the guide, slides in from the right, and
     * finish reverses the slide.
     */
    @Override public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * Keeps the cool button enabled only while at least one package is selected.
     */
    @Override public void onSelectionChanged(int numSelected) {
        if (numSelected == 0) {
            coolDownButton.setEnabled(false);
        } else {
            coolDownButton.setEnabled(true);
        }
    }
}
