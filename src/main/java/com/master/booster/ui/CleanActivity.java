/*
 * Runs a junk scan and clean screen and its result page. onCreate checks storage permissions, then
 * initData builds four categories with matching groups, expansion flags and check arrays, and
 * initViews either shows the finished page (when the last clean was under five minutes ago) or
 * starts the scan animations and opens a ScanSession that reports back through this activity's
 * listener methods. Scan callbacks drive a counting-up size label and rebuild TrashAdapter over
 * the same shared categories, groups, groupExpanded, sizes and checkedItems. When the user presses
 * clean, startClean hands the selection to the session, and the end of startCleanAnimation records
 * counters, sizes and times in AppSettings before showFinishedState plays the result animations
 * and fills the ad containers.
 */
package com.master.booster.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.junk.clean.booster.qlb.R;

import ads.ActivityThemer;
import ads.AnalyticsReporter;
import ads.AppConfig;
import ads.AppSettings;
import ads.ApkCategory;
import ads.ClickFilter;
import ads.ColorUtils;
import ads.DuadLoader;
import ads.AdRefreshBuilder;
import ads.IntentHelper;
import ads.JunkFileCategory;
import ads.LogFileCategory;
import ads.Logger;
import ads.MainPageFragment;
import ads.MemoryCategory;
import ads.PageEventLogger;
import ads.PermissionDenied;
import ads.PermissionRequester;
import ads.ScanManager;
import ads.ScanProgress;
import ads.ScanProgressListener;
import ads.ScanResult;
import ads.ScanSession;
import ads.ScanStateListener;
import ads.ScreenUtils;
import ads.SizeFormatter;
import ads.ThreadUtils;
import ads.TrashAdapter;
import ads.TrashCategory;
import ads.TrashGroup;
import ads.TrashItem;
import ads.TrashType;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for clicks, adapter selection changes, scan progress and scan state, so the
 * scan session and adapter call straight back into the methods below.
 */
public class CleanActivity extends AppCompatActivity
        implements View.OnClickListener, TrashAdapter.TrashAdapterListener, ScanProgressListener, ScanStateListener {

    private static final String TAG = "CleanActivity";
    private static DecimalFormat decimalFormat = new DecimalFormat("###");

    /**
     * Categories in a fixed order (memory, junk files, logs, APKs) whose positions match the group
     * indices used by onScanItem; cleared and refilled by initData.
     */
    private List<TrashCategory> categories = new ArrayList<>();
    /**
     * One TrashGroup per category, at the same index, holding the scanned flag and size shown in
     * each group header.
     */
    private ArrayList<TrashGroup> groups;
    /**
     * Maps group position to its expanded flag; initData sets every position to true.
     */
    private HashMap<Integer, Boolean> groupExpanded;
    /**
     * Per-category rows of checked flags, shared with every TrashAdapter created here;
     * onScanComplete overwrites rows with the items' own checked state.
     */
    private boolean[][] checkedItems;
    private ArrayList<Long> sizes;

    private ExpandableListView listView;
    private TrashAdapter adapter;
    private Button cleanButton;
    private int appBarHeight;

    private ScanManager scanManager;
    private ScanSession scanSession;
    private LayoutInflater inflater;

    /**
     * Base duration in milliseconds of the clean count-up; startCleanAnimation adds 800, so the
     * counter runs for 3800 ms.
     */
    private int cleanDuration = 3000;
    private RelativeLayout mainContent;
    private RelativeLayout scanLayout;
    private RelativeLayout cleanLayout;
    private RelativeLayout finishedLayout;
    private TextView titleText;
    private ImageView backButton;
    private LottieAnimationView scanAnimation;
    private LottieAnimationView cacheScanAnimation;
    private RelativeLayout adContainer;
    private AppSettings settings;
    private TextView trashSizeText;
    /**
     * Set on the first call of onScanComplete so that a later finish or stop callback does
     * nothing.
     */
    private boolean scanFinished = false;
    /**
     * Last size passed to onScanProgress; onScanComplete writes it into the size label once the
     * scan ends.
     */
    private long scannedSize = 0;
    /**
     * Progress object built on each onScanProgress call and handed to updateTrashProgress.
     */
    private ScanProgress currentProgress;
    /**
     * Starts as an empty progress rather than null, so the catch-up call at the end of a count-up
     * always has a value to read.
     */
    private ScanProgress lastProgress = new ScanProgress("", 0L, 0);
    /**
     * Newest reported size; compared with lastShownSize when a count-up ends to decide whether
     * another one is needed.
     */
    private long latestSize = 0;
    /**
     * Size the label last counted to or showed; zero means nothing has been shown, which selects
     * the counting branch in updateTrashProgress.
     */
    private long lastShownSize = 0;
    /**
     * True while a count-up animator runs; onScanProgress starts no new count-up until it is
     * cleared.
     */
    private boolean animating = false;
    private ValueAnimator cleanAnimator;
    private LottieAnimationView cleanAnimation;
    private TextView cleanSizeText;
    /**
     * Selected total captured in startClean before cleaning starts; added to the stored total
     * cleaned size when the clean animation ends.
     */
    private long cleanedSize;
    /**
     * Running sum for group 2, which collects four scan types; the other groups replace their size
     * instead of summing.
     */
    private long otherTrashSize;
    /**
     * Unit suffix chosen in startCleanAnimation and read by the clean animator's update listener
     * on every frame.
     */
    private String sizeUnit;

    /**
     * Launches this screen, tagging the intent with the caller in extra.from; onCreate reads that
     * extra to decide whether to cancel the notification.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", CleanActivity.class.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the theme is in place when the layout is inflated.
        ActivityThemer.apply(this);
        setContentView(R.layout.activity_clean);

        AnalyticsReporter.reportActiveLevel(2);

        IntentHelper.handleIntent(getIntent());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FFF5F5F5)));
        }

        settings = AppSettings.getInstance();

        // Both read and write permission must be granted to initialise here; if either is missing,
        // initialisation waits for the permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                        .PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the request uses code 100, which ties a denial to
                // onPermissionDenied; initData and initViews then run from
                // onRequestPermissionsResult.
                PermissionRequester.with(this)
                        .requestCode(100)
                        .permissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request();
            }
        } else {
            // initData must run first: initViews uses scanManager, categories, groups, sizes and
            // checkedItems that initData creates.
            initData();
            initViews();
        }

        String from = getIntent().getStringExtra("extra.from");
        if (from != null && from.equals("notification")) {
            cancelNotification();
        }

        // Runs on every path, including the permission request, so the ad slots used later start
        // loading as early as possible.
        loadAds();
    }

    /**
     * Preloads the three ad slots used later: 10046 fills the list header in onScanComplete, 10048
     * is checked with isReady and shown in showAd, and 10047 loads when the finish animation ends.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result to PermissionRequester first lets it call the handler annotated for
        // code 100 when permission is denied.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        // Either outcome runs initData then initViews, so both branches give the same setup.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager
                .PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                        .PERMISSION_GRANTED) {
            initData();
            initViews();
        } else {
            initData();
            initViews();
        }
    }

    /**
     * Called through PermissionRequester when request code 100 is denied; closes the screen and
     * shows a toast asking for the permission.
     */
    @PermissionDenied(requestCode = 100)
    public void onPermissionDenied() {
        finish();
        Toast.makeText(this, getString(R.string.toast_permission), Toast.LENGTH_LONG).show();
    }

    /**
     * Removes the notification with id 10086 that opened this screen; onCreate calls it only when
     * extra.from is "notification".
     */
    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(10086);
    }

    /**
     * Builds the screen in one of two modes chosen by the time since the last clean, which
     * startCleanAnimation stores when a clean finishes.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getApplicationContext());
        long lastCleanTime = settings.getLastCleanTime();

        long now = System.currentTimeMillis();

        mainContent = (RelativeLayout) findViewById(R.id.main_content);
        scanLayout = (RelativeLayout) findViewById(R.id.lottie_layout);
        scanAnimation = (LottieAnimationView) findViewById(R.id.scan_animation);
        cleanLayout = (RelativeLayout) findViewById(R.id.clean_layout);

        backButton = (ImageView) findViewById(R.id.main_title_left_button);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.main_title_text);
        titleText.setText(getResources().getString(R.string.junk_clean));
        titleText.setTextColor(getResources().getColor(R.color.colorBlack));
        backButton.setImageResource(R.drawable.ic_arrow_back);

        // Five minutes is 300000 ms; for example, a clean recorded 120000 ms ago skips scanning
        // and goes straight to the finished page.
        if (now - lastCleanTime < 5 * 60 * 1000) {
            // already cleaned within the last 5 minutes
            mainContent.setVisibility(View.GONE);
            finishedLayout = (RelativeLayout) findViewById(R.id.clean_finished_layout);
            showFinishedState(finishedLayout);

        } else {
            // Scan mode: starts the looping scan animation, which onBackPressed checks to decide
            // whether leaving needs confirmation.
            PageEventLogger.logPageStart("page_clean_anim");
            scanAnimation.playAnimation();
            scanAnimation.loop(true);
            trashSizeText = (TextView) mainContent.findViewById(R.id.trash_size);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf");
            trashSizeText.setTypeface(typeface);

            TextView scanningTrashText = (TextView) findViewById(R.id.scanning_trash);
            scanningTrashText.setTypeface(typeface);

            cacheScanAnimation = (LottieAnimationView) findViewById(R.id.cache_scanning_animation);
            LottieAnimationView residualAnimation = (LottieAnimationView) findViewById(R.id.residual_junk_files_scanning_animation);
            LottieAnimationView moreAnimation = (LottieAnimationView) findViewById(R.id.clean_more_scanning_animation);
            cacheScanAnimation.playAnimation();
            // When the cache animation ends while the main content is still hidden, the scan page
            // is swapped out after 2500 ms, doing the same swap as onScanComplete's delayed step;
            // whichever runs first reveals the list.
            cacheScanAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mainContent.getVisibility() == View.GONE) {
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanLayout.setVisibility(View.GONE);
                                mainContent.setVisibility(View.VISIBLE);
                                scanAnimation.pauseAnimation();
                                scanAnimation.cancelAnimation();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FFF5F5F5)));
                                }
                            }
                        }, 2500);

                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            residualAnimation.playAnimation();
            moreAnimation.playAnimation();

            // main page views
            listView = (ExpandableListView) mainContent.findViewById(R.id.expandablaListView);
            cleanButton = (Button) mainContent.findViewById(R.id.main_clean_button);

            // Looks up a view with the same id inside mainContent and stores it back in the same
            // field, so later visibility changes act on that view.
            mainContent = (RelativeLayout) mainContent.findViewById(R.id.main_content);

            // Stays disabled until onSelectionChanged finds a non-zero selection after the scan.
            cleanButton.setEnabled(false);
            cleanButton.setTextColor(getResources().getColor(R.color.colorWhite));
            cleanButton.setOnClickListener(this);

            appBarHeight = getResources().getDimensionPixelOffset(R.dimen.app_bar_height);

            // Opens the scan session with this activity as its listener; scan progress, items and
            // finish then arrive through the callbacks below.
            scanSession = (ScanSession) scanManager.createSession(this, false, false);

            // First adapter is built over the still-empty groups with the fifth argument false;
            // onScanComplete later builds adapters with it set to true.
            adapter = new TrashAdapter(this, categories, groups, groupExpanded, false, sizes, checkedItems);
            adapter.setListener(this);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setAdapter(adapter);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(
                        AbsListView view,
                        int firstVisibleItem,
                        int visibleItemCount,
                        int totalItemCount) {
                }
            });

            // Returning true consumes the click, so only the manual toggle here runs, and
            // expanding is done without animation.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition, false);
                    }
                    return true;
                }
            });

            // Wraps the inflated ad layout in a header row of the list; adContainer is filled by
            // the 10046 ad slot in onScanComplete and shown only when that ad loads.
            LinearLayout headerLayout = new LinearLayout(this);

            View adView =
                    LayoutInflater.from(this).inflate(R.layout.layout_ad_container, null);
            headerLayout.addView(adView);
            adContainer = (RelativeLayout) adView.findViewById(R.id.fl_ad_container);

            listView.addHeaderView(headerLayout);
        }
    }

    /**
     * Rotates the arrow with one animation resource, keeps the end pose, waits 400 ms, then calls
     * animateLeftRotation; the two methods call each other in an endless cycle while the view
     * exists.
     */
    private void animateRightRotation(final ImageView arrow) {
        final Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotata_right_60);
        arrow.setAnimation(rotateAnimation);
        rotateAnimation.start();
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateLeftRotation(arrow);
                    }
                }, 400);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirror of animateRightRotation with the left rotation resource; after each end and a 400 ms
     * pause it starts the right rotation again.
     */
    private void animateLeftRotation(final ImageView arrow) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_left_60);
        arrow.setAnimation(rotateAnimation);
        rotateAnimation.start();
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateRightRotation(arrow);
                    }
                }, 400);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Switches the page to its finished look (white title and back icon, finished status bar
     * colour) and plays the finish animation; the result text and ad loading wait for that
     * animation to end.
     */
    private void showFinishedState(final View finishedLayout) {
        PageEventLogger.logPageView("page_clean");
        titleText.setTextColor(getResources().getColor(R.color.colorWhite));
        backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
        }
        finishedLayout.setVisibility(View.VISIBLE);
        final LottieAnimationView finishAnimation = (LottieAnimationView) finishedLayout.findViewById(R.id.finish_animation);
        finishAnimation.playAnimation();
        finishAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animateResultText(finishAnimation, finishedLayout);

                // Loads the 10047 slot with no container when the finish animation ends.
                DuadLoader.getInstance().loadAdWithContainer(CleanActivity.this, 10047, null, new DuadLoader.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailed(String error) {

                    }
                }, null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Moves the result text up and slides out the finish animation, with distances chosen by
     * whether the 10048 result ad is ready.
     */
    private void animateResultText(final LottieAnimationView finishAnimation, final View finishedLayout) {
        TextView cleanData = (TextView) finishedLayout.findViewById(R.id.clean_data);
        cleanData.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
        String junkSize = settings.getLastJunkSize();
        // Shows the size saved by startCleanAnimation; when no size has been stored, a fixed
        // literal is shown instead.
        cleanData.setText(Html.fromHtml(TextUtils.isEmpty(junkSize) ? "30.9MB" : junkSize));
        final LinearLayout resultLayout = (LinearLayout) finishedLayout.findViewById(R.id.result_layout);
        resultLayout.setVisibility(View.VISIBLE);
        final RelativeLayout adContainerLayout = (RelativeLayout) finishedLayout.findViewById(R.id.ad_container);
        final ImageView resultImage = (ImageView) finishedLayout.findViewById(R.id.image);

        int screenHeight = ScreenUtils.getScreenHeight();
        //animate result tip
        int garbageLayoutTranslation = (int) (ScreenUtils.getScreenHeight() / 2 - resultLayout.getHeight()) / 2;
        final boolean adResultReady = DuadLoader.getInstance().isReady(10048);
        if (adResultReady) {
            // With a ready ad it moves much further, half of the screen minus 72 dp: if 72 dp is
            // 216 px on a 1920 px screen, (1920 - 216) / 2 = 852 px.
            garbageLayoutTranslation = (screenHeight - ScreenUtils.dpToPx(this, 72))/2;
        }
        ObjectAnimator garbageLayoutAnimator = new ObjectAnimator();
        garbageLayoutAnimator = ObjectAnimator.ofFloat(resultLayout, "translationY", -garbageLayoutTranslation);
        garbageLayoutAnimator.setDuration(1500);
        garbageLayoutAnimator.start();

        //finish animation animator
        int translationY = ScreenUtils.getScreenHeight() / 2;
        ObjectAnimator finishAnimator = ObjectAnimator.ofFloat(finishAnimation, "translationY", -translationY);
        finishAnimator.setDuration(1500);
        finishAnimator.start();

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(finishAnimation, "alpha", 1.0f, 0f);
        alphaAnimator.setDuration(1500);
        alphaAnimator.start();
        final boolean finalAdResultReady = adResultReady;

        garbageLayoutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator collapseAnim) {
                // The listener fires 1500 ms later, so it checks isFinishing to avoid touching
                // views after the user has left.
                if (isFinishing()) {
                    return;
                }
                // Only with a ready ad does the result image appear and the finish animation
                // become invisible; otherwise the faded finish animation stays in place.
                if (finalAdResultReady) {
                    resultImage.setVisibility(View.VISIBLE);
                    Animation picAnimator = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.result_image_translation);
                    resultImage.startAnimation(picAnimator);
                    finishAnimation.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The ad container pushes in with its own animation, and the ad is attached only after
        // that animation ends, again skipped when finishing.
        if (adResultReady) {
            adContainerLayout.setVisibility(View.VISIBLE);
            Animation adAnimator = AnimationUtils.loadAnimation(CleanActivity.this, R.anim.push_result_animation);
            adContainerLayout.startAnimation(adAnimator);

            adAnimator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isFinishing()) {
                        return;
                    }
                    showAd(adContainerLayout);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // Preloads the 10045 slot after the result animations start.
        DuadLoader.getInstance().loadAd(this, 10045);

    }

    /**
     * Attaches the 10048 ad to the container with its configured refresh; a click on the ad pauses
     * the refresh and hides the container.
     */
    private void showAd(final RelativeLayout adContainerLayout) {
        final AdRefreshBuilder builder = AdRefreshBuilder.create(this, 10048);
        builder.applyConfig(10048)
            .setListener(new AdRefreshBuilder.AdRefreshListener() {
                @Override
                public void onAdLoaded() {
                    Logger.info(TAG, "show ad");
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    Logger.error(TAG, "ad load error:"+errorMsg);
                }
            })
            .setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.pause();
                    adContainerLayout.setVisibility(View.GONE);
                }
            })
            .attach(adContainerLayout);

    }

    /**
     * Estimates list scroll offset from the first visible child: its hidden top part, plus
     * appBarHeight once the first row is out of view, plus one child height per row above it.
     * Example: position 2, top -30, height 100, appBarHeight 56 gives 30 + 56 + 200 = 286.
     */
    public int computeScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        // An empty list has no child and reports zero.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + (firstVisiblePosition >= 1 ?
                appBarHeight : 0) + firstVisiblePosition * c.getHeight();
    }

    /**
     * Resets the shared data that every TrashAdapter in this class reads; it must run before
     * initViews and before any scan callback uses the groups.
     */
    private void initData() {
        groups = new ArrayList<>();
        groupExpanded = new HashMap<>();

        scanManager = ScanManager.getInstance();

        // Clearing first avoids duplicate categories when initData runs again from
        // onRequestPermissionsResult.
        categories.clear();
        categories.add(new MemoryCategory());
        categories.add(new JunkFileCategory());
        categories.add(new LogFileCategory());
        categories.add(new ApkCategory());

        sizes = new ArrayList<>();

        // Each category starts with 1000 check slots; onScanComplete resizes each row to its
        // category's item count when it copies the checked flags.
        checkedItems = new boolean[categories.size()][1000];

        // Every group starts expanded, one group per category, so group index i always matches
        // category index i until onScanComplete removes empty ones.
        for (int i = 0; i < categories.size(); i++) {
            TrashGroup trashGroup = new TrashGroup();
            groups.add(trashGroup);
            groupExpanded.put(i, true);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The back arrow goes through onBackPressed so a running scan asks for confirmation
            // and a running clean animation is cancelled.
            case R.id.main_title_left_button:
                onBackPressed();
                break;
            case R.id.main_clean_button:
                // The button reads OK only after onScanComplete found nothing to clean; in that
                // state it closes the screen instead of cleaning.
                if (cleanButton.getText().toString().equals(getString(R.string.ok))) {
                    finish();
                } else {
                    // Repeated fast taps are dropped so a clean cannot start twice.
                    if (ClickFilter.isFastClick(v)) {
                        return;
                    }
                    PageEventLogger.logClick("page_clean");
                    startClean();
                }
                break;
        }

    }

    /**
     * Hides the result list, shows the clean page and starts cleaning the selected items along
     * with the count-up animation.
     */
    private void startClean() {
        cleanButton.setEnabled(false);
        mainContent.setVisibility(View.GONE);
        cleanLayout = (RelativeLayout) findViewById(R.id.clean_layout);
        cleanLayout.setVisibility(View.VISIBLE);

        cleanSizeText = (TextView) cleanLayout.findViewById(R.id.trash_size);
        cleanSizeText.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
        // Prepares the session result before the adapter's selected total is read.
        scanSession.getResult().prepare();
        // Captured before cleaning begins; the clean animation's end adds this value to the stored
        // total cleaned size.
        cleanedSize = adapter.getTotalSize();
        if (AppConfig.DEBUG) {
            Log.d(TAG, "trashSize1111:" + cleanedSize);
        }
        scanSession.startClean(this, adapter.getSelectedItems());
        startCleanAnimation();
    }

    @Override
    public void onItemChanged(int selectedCount, long selectSize, TrashType type) {
    }

    @Override
    public void onTotalSizeChanged(long totalSize) {

    }

    @Override
    public void onScanStart() {

    }

    /**
     * Records each progress report and, when allowed, starts a count-up of the size label; reports
     * that arrive during a count-up only update latestSize and lastProgress so the count-up's end
     * can catch up.
     */
    @Override
    public void onScanProgress(final String desc, final int progress, final long size) {
        if (AppConfig.DEBUG) {
            Log.d(TAG, "onScanProgressUpdate desc:" + desc + ",percent:" + progress + ",size:" + size);
        }

        // Kept for onScanComplete, which shows this last reported size once scanning ends.
        scannedSize = size;

        currentProgress = new ScanProgress();
        currentProgress.setDesc(desc);
        currentProgress.setPercent(progress);
        currentProgress.setSize(size);

        // Shows the current scan description in the scanning text view, posted through ThreadUtils
        // with no delay.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView scanTV = (TextView)findViewById(R.id.scanning_data);
                scanTV.setText(desc);
            }
        }, 0);

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                latestSize = size;
                lastProgress = currentProgress;
                // A count-up starts only when the size grew past what is shown, the scan animation
                // is still running and no count-up is active; for example, reports of 10 MB, 12 MB
                // and 15 MB during one count-up leave latestSize at 15 MB for the catch-up.
                if (lastShownSize < size && scanAnimation.isAnimating() && !animating) {
                    updateTrashProgress(currentProgress);
                }
            }
        });
    }

    /**
     * Blends each ARGB channel linearly from a to b by proportion, truncating to int. Example:
     * opaque black to opaque white at 0.5 gives 0 + 255 * 0.5 = 127.5, so argb(255, 127, 127,
     * 127).
     */
    public static int interpolateColor(int a, int b, float proportion) {
        int alphaA = Color.alpha(a);
        int red = Color.red(a);
        int green = Color.green(a);
        int blue = Color.blue(a);

        int alphaB = Color.alpha(b);
        int redB = Color.red(b);
        int greenB = Color.green(b);
        int blueB = Color.blue(b);

        return Color.argb((int)(alphaA+(alphaB - alphaA) * proportion),
                (int)(red+(redB - red )*proportion),
                (int)(green+(greenB - green) * proportion),
                (int)(blue+(blueB - blue) * proportion));
    }

    /**
     * Routes each scanned type to its group index, which matches the category order set in
     * initData, marks the group scanned and updates its size.
     */
    @Override
    public void onScanItem(TrashType type, long increaseSize) {
        switch (type) {
            case APP_MEM:
                groups.get(0).setScanned(true);
                // Memory, junk file and APK groups take the reported value as their size,
                // replacing any earlier one.
                groups.get(0).setSize(increaseSize);
                break;
            case APP_TRASH_FILE:
                groups.get(1).setScanned(true);
                groups.get(1).setSize(increaseSize);
                break;
            case TEMP_FILE:
            case EMPTY_FOLDER:
            case LOG_FILE:
            case THUMBNAIL:
                // Temp files, empty folders, logs and thumbnails share group 2, so their sizes add
                // up: a TEMP_FILE of 100 then a LOG_FILE of 50 leaves group 2 at 150.
                otherTrashSize += increaseSize;
                groups.get(2).setScanned(true);
                groups.get(2).setSize(otherTrashSize);
                break;
            case APK_FILE:
                groups.get(3).setScanned(true);
                groups.get(3).setSize(increaseSize);
                break;
        }
        // A new adapter over a copy of the group list is built on every item; it is installed 1500
        // ms later, after which the list shows the group sizes as they were when this call ran.
        ArrayList<TrashGroup> displayedGroup = new ArrayList<TrashGroup>(groups);
        adapter = new TrashAdapter(this, categories, displayedGroup, groupExpanded, false, sizes, checkedItems);
        adapter.setListener(this);

        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }, 1500);

    }

    /**
     * Shows a progress size either by writing it at once or by counting an integer up from the
     * last shown value over 2000 ms; lastShownSize is updated at the end in both cases.
     */
    private void updateTrashProgress(final ScanProgress trashProgress) {
        if (AppConfig.DEBUG) {
            Log.d(TAG, "trashProgress:" + trashProgress.toString());
        }

        final long size = trashProgress.getSize();
        final TextView trashText = (TextView)findViewById(R.id.scanning_trash);
        trashText.setTypeface(Typeface.createFromAsset(getAssets(), "FjallaOne-Regular.ttf"));
        // The else branch below runs only when nothing has been shown yet, or when both the old
        // and new sizes are in MB. That is why it can strip a two-character suffix from
        // lastSizeText. GB, KB and B values with a previous size, and MB reached from another unit,
        // are written directly, without counting up.
        if (lastShownSize != 0 && (!getSizeUnit(lastShownSize).equals(getSizeUnit(size)) || !"MB".equals(getSizeUnit(size)))) {
            // Direct write: strips the two-letter unit (one letter for B), pads a one-character
            // number and re-appends the unit, for example a formatted 5KB becomes 5.0KB.
            if ("GB".equals(getSizeUnit(size)) || "MB".equals(getSizeUnit(size))) {
                final String unitOfSize = getSizeUnit(size);
                trashText.setText(formatSizeText(SizeFormatter.format(size).substring(0, SizeFormatter.format(size).length() - 2)) + unitOfSize);
            } else if ("KB".equals(getSizeUnit(size))) {
                final String unitOfSize = getSizeUnit(size);
                trashText.setText(formatSizeText(SizeFormatter.format(size).substring(0, SizeFormatter.format(size).length() - 2)) + unitOfSize);
            } else if ("B".equals(getSizeUnit(size))) {
                final String unitOfSize = getSizeUnit(size);
                trashText.setText(formatSizeText(SizeFormatter.format(size).substring(0, SizeFormatter.format(size).length() - 1)) + unitOfSize);
            }
        } else {
            // Set before the animator starts so onScanProgress holds new count-ups until this one
            // ends.
            animating = true;
            final String unitText = getSizeUnit(size);

            int lastSizeInt = 0;
            if (lastShownSize != 0) {
                String lastSizeText = SizeFormatter.format(lastShownSize);
                // Only MB values reach this point when lastShownSize is non-zero, so two
                // characters are cut; a formatted 12.5MB gives 12 after the float is truncated.
                lastSizeText = lastSizeText.substring(0, lastSizeText.length() - 2);
                lastSizeInt = (int)Float.parseFloat(lastSizeText);
            }

            String curText = SizeFormatter.format(size);
            if (curText.endsWith("GB")) {
                curText = curText.substring(0, curText.length() - 2);
            } else if (curText.endsWith("MB")) {
                curText = curText.substring(0, curText.length() - 2);
            } else if (curText.endsWith("KB")) {
                curText = curText.substring(0, curText.length() - 2);
            } else {
                curText = curText.substring(0, curText.length() - 1);
            }
            // Fractions are dropped: a formatted 30.2MB counts up to 30, and the animated values
            // 12 through 30 are shown with the unit, with single digits padded, as in 5.0MB.
            int curSizeInt = (int)Float.parseFloat(curText);
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(lastSizeInt, curSizeInt);
            valueAnimator.setDuration(2000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    String text = formatSizeText(String.valueOf(valueAnimator.getAnimatedValue()));
                    trashText.setText(text+unitText);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag and re-running with the newest progress makes sure the
                    // label reaches the latest size even when reports arrived during the count-up.
                    animating = false;
                    // show the last scanning data tip
                    if (latestSize > lastShownSize) {
                        updateTrashProgress(lastProgress);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();

        }
        lastShownSize = size;
    }

    /**
     * Picks the unit by checking the formatted text's suffix in order GB, MB, KB, so anything with
     * none of these suffixes counts as bytes.
     */
    private String getSizeUnit(long size) {
        String text = SizeFormatter.format(size);
        if (text.endsWith("GB")) {
            return "GB";
        } else if (text.endsWith("MB")) {
            return "MB";
        } else if (text.endsWith("KB")) {
            return "KB";
        } else {
            return "B";
        }
    }

    /**
     * Adds ".0" only to one-character texts, so 7 becomes 7.0 while 12 and 3.5 are returned
     * unchanged; a one-character text that is not a digit makes parseInt throw.
     */
    private String formatSizeText(String sizeText) {
        if (sizeText.length() == 1) {
            return Integer.parseInt(sizeText) + ".0";
        }
        return sizeText;
    }

    @Override
    public void onScanCancel() {
    }

    /**
     * Turns the finished scan into the result list: reveals it, removes categories with no items,
     * copies checked flags and enables the clean button as the selection allows.
     */
    private void onScanComplete(boolean scanFinished) {
        // avoid onScanComplete get invoked twice
        if (this.scanFinished) {
            return;
        }
        this.scanFinished = true;

        // After 2500 ms the scan page is hidden, the list shown and the 10046 ad loaded into the
        // header container, which appears only on load and hides when clicked.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanLayout.setVisibility(View.GONE);
                mainContent.setVisibility(View.VISIBLE);
                scanAnimation.pauseAnimation();
                scanAnimation.cancelAnimation();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FFF5F5F5)));
                }

                DuadLoader.getInstance().loadAdWithContainer(CleanActivity.this, 10046, adContainer, new DuadLoader.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailed(String error) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            adContainer.setVisibility(View.GONE);
                    }
                });

            }
        }, 2500);

        // Publishes the total found size to the main page through a static field.
        MainPageFragment.lastJunkSize = scanSession.getResult().getTotalSize();
        final ScanResult result = scanSession.getResult();
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                trashSizeText.setText(SizeFormatter.format(result.getTotalSize()));
            }
        });

        // Prepares the result before each category reads its snapshot below.
        result.prepare();

        List<Integer> shouldRemoveGroup = new ArrayList<>();
        // update groups
        for (int i = 0; i < categories.size(); i++) {
            TrashCategory category = categories.get(i);
            category.update(result.getSnapshot());
            if (!category.hasItems()) {
                shouldRemoveGroup.add(i);
            }
        }

        if (!shouldRemoveGroup.isEmpty()) {
            List<TrashCategory> newCategories = new ArrayList<>(categories);
            ArrayList<TrashGroup> newGroups = new ArrayList<>(groups);
            // Indices are removed from the highest down so earlier removals do not shift later
            // ones: removing [1, 3] drops index 3 first, then index 1.
            for (int i = shouldRemoveGroup.size() - 1; i >= 0; i--) {
                int index = shouldRemoveGroup.get(i);
                newCategories.remove(index);
                newGroups.remove(index);
            }

            if (AppConfig.DEBUG) {
                Log.d(TAG, "group.size:" + newCategories.size());
            }

            // If every category is empty, the list and junk-found header are hidden, the no-trash
            // page is shown and the button text becomes OK, which onClick and onSelectionChanged
            // treat as finish mode.
            if (newCategories.size() == 0) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setVisibility(View.GONE);
                        cleanButton.setText(getResources().getString(R.string.ok));
                        RelativeLayout junkFoundLayout = (RelativeLayout) findViewById(R.id.junk_found);
                        junkFoundLayout.setVisibility(View.GONE);
                        RelativeLayout noTrashLayout = (RelativeLayout) findViewById(R.id.no_trash_content);
                        noTrashLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            adapter = new TrashAdapter(this, newCategories, newGroups, groupExpanded, true, sizes, checkedItems);
            adapter.setListener(this);
            // Rows are rewritten by position in the filtered list, so with categories 0 and 2
            // kept, row 0 gets the memory items and row 1 the log items; rows past the kept count
            // keep their original 1000 slots.
            for (int i = 0; i < newCategories.size(); i++) {
                checkedItems[i] = new boolean[newCategories.get(i).getItems().size()];
                for (int j = 0; j < newCategories.get(i).getItems().size(); j++) {
                    checkedItems[i][j] = ((TrashItem) newCategories.get(i).getItems().get(j)).isChecked();
                }
            }
        } else {
            adapter = new TrashAdapter(this, categories, groups, groupExpanded, true, sizes, checkedItems);
            adapter.setListener(this);
            for (int i = 0; i < categories.size(); i++) {
                checkedItems[i] = new boolean[categories.get(i).getItems().size()];
                for (int j = 0; j < categories.get(i).getItems().size(); j++) {
                    checkedItems[i][j] = ((TrashItem) categories.get(i).getItems().get(j)).isChecked();
                }
            }
        }
        // update adapter
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                onSelectionChanged();
            }
        });

        // Writes the last size from onScanProgress into the same label that the earlier post set
        // to the result total.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                trashSizeText.setText(SizeFormatter.format(scannedSize));
            }
        });

        // Expansion waits 1500 ms, after the adapter post above, so it acts on the new adapter's
        // groups.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.getGroupCount(); i++)
                    listView.expandGroup(i);
            }
        }, 1500);

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Moves a view along X, then along Y once X ends, each over the given duration, by chaining
     * them in an AnimatorSet.
     */
    private void animateTranslation(View view, float translationX, float translationY, long duration) {
        ObjectAnimator translationXAnimator = new ObjectAnimator();
        translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", translationX);
        translationXAnimator.setDuration(duration);
        ObjectAnimator translationYAnimator = new ObjectAnimator();
        translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", translationY);
        translationYAnimator.setDuration(duration);
        AnimatorSet scannerSet = new AnimatorSet();
        scannerSet.play(translationXAnimator).before(translationYAnimator);
        scannerSet.start();

    }

    @Override
    public void onScanFinished() {
        if (AppConfig.DEBUG) {
            Log.d(TAG, "=====onScanfinish");
        }
        // Both the finish and the stop callback end here; the guard inside onScanComplete makes
        // only the first one count.
        onScanComplete(scanFinished);
    }

    @Override
    public void onScanStop() {
        if (AppConfig.DEBUG) {
            Log.d(TAG, "======onScanStop");
        }
        onScanComplete(scanFinished);
    }

    /**
     * Disables the button when nothing is selected, except in OK mode, where it must stay tappable
     * to close the screen.
     */
    @Override
    public void onSelectionChanged() {
        if (adapter.getTotalSize() == 0L && !(getResources().getString(R.string.ok)).equals(cleanButton.getText().toString())) {
            cleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
        }
    }

    /**
     * Plays the clean animation at 0.7 speed and counts the cleaned size up from 0; the count-up's
     * end records the clean and shows the finished page.
     */
    private void startCleanAnimation() {
        cleanAnimation = (LottieAnimationView)cleanLayout.findViewById(R.id.clean_animation);
        cleanAnimation.playAnimation();
        cleanAnimation.setSpeed(0.7f);
        cleanAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Saves the selected total as the last junk size, which animateResultText later
                // shows on the finished page.
                String junkSize = SizeFormatter.format(adapter.getTotalSize());
                settings.setLastJunkSize(junkSize);
                //2.1GB 2.1 1.2MB 1.2 440KB 440 800B 800
                String junkText;
                if (junkSize.endsWith("GB")) {
                    sizeUnit = "GB";
                    junkText = junkSize.substring(0, junkSize.length() - 2);
                } else if (junkSize.endsWith("MB")) {
                    sizeUnit = "MB";
                    junkText = junkSize.substring(0, junkSize.length() - 2);
                } else if (junkSize.endsWith("KB")) {
                    sizeUnit = "KB";
                    junkText = junkSize.substring(0, junkSize.length() - 2);
                } else {
                    sizeUnit = "B";
                    junkText = junkSize.substring(0, junkSize.length() - 1);
                }
                // Unlike the scan counter this keeps the fraction: a formatted 2.1GB counts from
                // 0.0 to 2.1 with unit GB.
                float junkFloat = Float.parseFloat(junkText);
                cleanAnimator = new ValueAnimator();
                cleanAnimator = ValueAnimator.ofFloat(0, junkFloat);
                cleanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        String text = String.format(Locale.ENGLISH, "%.1f", cleanAnimator.getAnimatedValue());
                        // Values up to 1 get an extra leading zero, so 0.5 is shown as 00.5
                        // followed by the unit.
                        if ((float)cleanAnimator.getAnimatedValue() <= 1) {
                            text = "0" + text;
                        }
                        cleanSizeText.setText(text + " " + sizeUnit);
                    }
                });
                cleanAnimator.addListener(new Animator.AnimatorListener() {
                    // Set by onAnimationCancel; Android calls cancel before end, so the delayed
                    // step below sees the flag and records nothing when back was pressed.
                    boolean mCancelled = false;
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Waits 400 ms after the count-up ends before recording, so the final
                        // number stays visible briefly.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (AppConfig.DEBUG) {
                                    Log.d(TAG, "clean onAnimationEnd cleanAnimator.isRunning:" + cleanAnimator.isRunning());
                                }

                                if (mCancelled) {
                                    return;
                                }

                                // Both the clean count and the boost count go up by one on each
                                // completed clean.
                                int cleanCount = AppSettings.getInstance().getCleanCount();
                                cleanCount += 1;
                                AppSettings.getInstance().setCleanCount(cleanCount);

                                int boostCount = AppSettings.getInstance().getBoostCount();
                                boostCount += 1;
                                AppSettings.getInstance().setBoostCount(boostCount);

                                settings.setLastJunkSize(SizeFormatter.format(adapter.getTotalSize()));
                                long cleanedSize = settings.getTotalCleanedSize();
                                // Adds the size captured in startClean, not the adapter's current
                                // total, to the stored lifetime total.
                                cleanedSize += CleanActivity.this.cleanedSize;
                                settings.setTotalCleanedSize(cleanedSize);
                                final Intent intent = new Intent(MainActivity.CleanBroadcastReceiver.CLEAN_ACTION);
                                sendBroadcast(intent);
                                long time = System.currentTimeMillis();
                                // This time drives the five-minute check in initViews that skips
                                // scanning on the next visit.
                                settings.setLastCleanTime(time);
                                settings.setLastScanTime(time);
                                showFinishedState(findViewById(R.id.clean_finished_layout));
                            }
                        }, 400);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mCancelled = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (AppConfig.DEBUG) {
                            Log.d(TAG, "clean onAnimationEnd onAnimationRepeat");
                        }
                    }
                });
                // 3000 + 800 gives a 3800 ms count-up.
                cleanAnimator.setDuration(cleanDuration + 800);
                cleanAnimator.start();
            }
        }, 0);
    }

    /**
     * Fades a view between two alpha values over the given duration.
     */
    private void animateAlpha(View view, float fromAlpha, float toAlpha, long duration) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        alphaAnimator.setDuration(duration);
        alphaAnimator.start();
    }

    /**
     * Starts the X move at once and, 800 ms later, the Y move and a fade to 0, both using the same
     * duration.
     */
    public void animateTranslationDelayed(final View view, float translationX, final float translationY, final long duration) {
        ObjectAnimator scannerAnimator = new ObjectAnimator();
        scannerAnimator = ObjectAnimator.ofFloat(view, "translationX", translationX);
        scannerAnimator.setDuration(duration);
        scannerAnimator.start();
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator scannerAnimator = new ObjectAnimator();
                scannerAnimator = ObjectAnimator.ofFloat(view, "translationY", translationY);
                scannerAnimator.setDuration(duration);
                scannerAnimator.start();

                ObjectAnimator fadeOutAnimator = new ObjectAnimator();
                fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);
                fadeOutAnimator.setDuration(duration);
                fadeOutAnimator.start();
            }
        }, 800);
    }

    @Override
    public void onBackPressed() {
        // Cancelling the clean count-up makes its end listener skip recording the clean and
        // showing the finished page.
        if (cleanAnimator != null && cleanAnimator.isRunning()) {
            cleanAnimator.pause();
            cleanAnimator.cancel();
        }
        // While the scan animation runs, back opens a confirmation dialog instead of leaving.
        if (scanAnimation.isAnimating()) {
            showCancelDialog(this, formatSizeText(getResources().getString(R.string.cancel_scanning)),
                    formatSizeText(getResources().getString(R.string.scanning_trash_files)));
        } else {
            super.onBackPressed();
            Intent intent = new Intent();
            // Tells listeners in this package that the user left this screen, using the package
            // name plus MainActivity's key as the action.
            intent.setAction(getPackageName() + MainActivity.BACK_ACTION_KEY);
            sendBroadcast(intent);
            PageEventLogger.logPageEnd("page_clean");
        }
    }

    /**
     * Builds a centred dialog from a custom layout; cancel only closes it, so the scan continues.
     */
    public void showCancelDialog(Context context, String title, String message) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cancel_dialog_layout, null, false);
        TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
        TextView messageTV = (TextView) view.findViewById(R.id.messageTV);
        titleTV.setText(title);
        messageTV.setText(message);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView okBtn = (TextView) view.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming stops the scan session and reveals the result list with the list
                // status bar colour, as the end of a normal scan does.
                scanSession.stop(true);
                scanLayout.setVisibility(View.GONE);
                scanAnimation.pauseAnimation();
                scanAnimation.cancelAnimation();
                mainContent.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FFF5F5F5)));
                }
            }
        });
        dialog.setView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here uses the right-enter and left-exit transition.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Closing uses the reverse transition, including the finish calls from OK mode and a
        // denied permission.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }
}
