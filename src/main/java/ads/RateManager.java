/*
 * Shows a rating dialog when a set of conditions allow it, and sends users who pick three or more
 * stars to this app's Play Store page. showRateDialog first asks shouldShowRate, then plays an
 * intro animation. The five stars are shown and their click handlers bound by bindStarListeners
 * only after that animation ends. Each display stores a higher show count and a new show time in
 * RatePrefs, which shouldShowRate reads back to space out and cap later displays. openStorePage
 * sets the rated flag that shouldShowRate checks first.
 */
package ads;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.junk.clean.booster.qlb.R;
import com.master.booster.BoostApplication;

public class RateManager {
    private static final String TAG = "RateUtils";
    private static RateManager instance;
    /**
     * Static and set by the constructor, so inflation and the store launch use the application
     * context rather than the Activity.
     */
    private static Context appContext;

    private RateManager() {
        appContext = BoostApplication.getAppContext();
    }

    public static RateManager getInstance() {
        if (instance == null) {
            instance = new RateManager();
        }
        return instance;
    }

    /**
     * Returns silently when shouldShowRate refuses or the Activity is finishing or destroyed. The
     * Activity is used only to build the dialog.
     */
    public void showRateDialog(Activity activity) {
        if (!shouldShowRate()){
            return;
        }
        if (ActivityStack.isFinishingOrDestroyed(activity)) {
            return;
        }
        // 创建Dialog
        AlertDialog rateDialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(appContext).inflate(R.layout.rate_dialog_layout, null, false);
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.rate_animation);
        // The star row is made visible and its handlers are bound only when this animation ends,
        // so star taps are not handled before then.
        lottieAnimationView.playAnimation();
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                lottieAnimationView.setVisibility(View.GONE);
                LinearLayout linearLayout = view.findViewById(R.id.star_layout);
                linearLayout.setVisibility(View.VISIBLE);
                RateManager.this.bindStarListeners(view, rateDialog);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        // The window is set up after show() because AlertDialog installs its own content when
        // first shown, which would replace a content view set earlier.
        rateDialog.show();
        Window window = rateDialog.getWindow();
        // An empty drawable replaces the default dialog background, so the inflated layout's own
        // background is what shows.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is fixed at 312 dp converted to pixels, for example 858 px at density 2.75.
        // The height follows the content.
        layoutParams.width = ScreenUtils.dpToPx(appContext,312);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        // These are updated only after the dialog has been shown. They drive the interval check
        // and the max-count check in shouldShowRate.
        int showCount = RatePrefs.getShowCount();
        RatePrefs.setShowCount(++showCount);
        RatePrefs.setLastShowTime(System.currentTimeMillis());
    }

    /**
     * Binds the five stars. All of them start solid, and a tap redraws the row to the chosen
     * rating. One or two stars record a rate time and just dismiss; three to five stars also open
     * the store.
     */
    private void bindStarListeners(View view, AlertDialog rateDialog) {
        ImageView starOneIv = view.findViewById(R.id.star_one);
        ImageView starTwoIv = view.findViewById(R.id.star_two);
        ImageView starThreeIv = view.findViewById(R.id.star_three);
        ImageView starFourIv = view.findViewById(R.id.star_four);
        ImageView starFiveIv = view.findViewById(R.id.star_five);
        starOneIv.setEnabled(true);
        starTwoIv.setEnabled(true);
        starThreeIv.setEnabled(true);
        starFourIv.setEnabled(true);
        starFiveIv.setEnabled(true);
        // One star fills only the first star, clears the rest and closes the dialog at once
        // without opening the store.
        starOneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateStore.getInstance(appContext).setLastRateTime(System.currentTimeMillis());
                starOneIv.setImageResource(R.drawable.ic_star_solid);
                starTwoIv.setImageResource(R.drawable.ic_star_border);
                starThreeIv.setImageResource(R.drawable.ic_star_border);
                starFourIv.setImageResource(R.drawable.ic_star_border);
                starFiveIv.setImageResource(R.drawable.ic_star_border);
                // The isShowing guard avoids dismissing a dialog that has already been closed.
                if (rateDialog != null && rateDialog.isShowing()) {
                    rateDialog.dismiss();
                }
            }
        });
        // Two stars: the first star fills now and the second 100 ms later, then the dialog closes
        // with no store visit.
        starTwoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateStore.getInstance(appContext).setLastRateTime(System.currentTimeMillis());
                starThreeIv.setImageResource(R.drawable.ic_star_border);
                starFourIv.setImageResource(R.drawable.ic_star_border);
                starFiveIv.setImageResource(R.drawable.ic_star_border);
                starOneIv.setImageResource(R.drawable.ic_star_solid);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starTwoIv.setImageResource(R.drawable.ic_star_solid);
                        if (rateDialog != null && rateDialog.isShowing()) {
                            rateDialog.dismiss();
                        }
                    }
                }, 100);
            }
        });
        // Three stars: no rate time is stored here, because openStorePage records it after the 200
        // ms step fills the third star.
        starThreeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starFourIv.setImageResource(R.drawable.ic_star_border);
                starFiveIv.setImageResource(R.drawable.ic_star_border);
                starOneIv.setImageResource(R.drawable.ic_star_solid);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starTwoIv.setImageResource(R.drawable.ic_star_solid);
                    }
                }, 100);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starThreeIv.setImageResource(R.drawable.ic_star_solid);
                        if (rateDialog != null && rateDialog.isShowing()) {
                            rateDialog.dismiss();
                        }
                        openStorePage();
                    }
                }, 200);
            }
        });
        // All delays count from the click. For four stars the fills therefore land at 0, 100, 200
        // and 300 ms, and the last step closes the dialog and opens the store.
        starFourIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starFiveIv.setImageResource(R.drawable.ic_star_border);
                starOneIv.setImageResource(R.drawable.ic_star_solid);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starTwoIv.setImageResource(R.drawable.ic_star_solid);
                    }
                }, 100);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starThreeIv.setImageResource(R.drawable.ic_star_solid);
                    }
                }, 200);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starFourIv.setImageResource(R.drawable.ic_star_solid);
                        if (rateDialog != null && rateDialog.isShowing()) {
                            rateDialog.dismiss();
                        }
                        openStorePage();
                    }
                }, 300);
            }
        });
        // Five stars follow the same 100 ms stagger and finish at 400 ms with the store launch.
        starFiveIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                starOneIv.setImageResource(R.drawable.ic_star_solid);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starTwoIv.setImageResource(R.drawable.ic_star_solid);
                    }
                }, 100);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starThreeIv.setImageResource(R.drawable.ic_star_solid);
                    }
                }, 200);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starFourIv.setImageResource(R.drawable.ic_star_solid);
                    }
                }, 300);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        starFiveIv.setImageResource(R.drawable.ic_star_solid);
                        if (rateDialog != null && rateDialog.isShowing()) {
                            rateDialog.dismiss();
                        }
                        openStorePage();
                    }
                }, 400);
            }
        });
        // Before any tap the row shows five solid stars. The click handlers then clear the stars
        // above the chosen one.
        starOneIv.setImageResource(R.drawable.ic_star_solid);
        starTwoIv.setImageResource(R.drawable.ic_star_solid);
        starThreeIv.setImageResource(R.drawable.ic_star_solid);
        starFourIv.setImageResource(R.drawable.ic_star_solid);
        starFiveIv.setImageResource(R.drawable.ic_star_solid);
    }

    /**
     * Grows the image from nothing to full size around its centre over 400 ms. fillAfter keeps the
     * final scale once the animation ends.
     */
    private void playScaleIn(ImageView imageView) {
        Animation animationSet = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        animationSet.setDuration(400);
        animationSet.setFillAfter(true);
        animationSet.setStartOffset(0);
        imageView.startAnimation(animationSet);
    }

    /**
     * The rated flag is set before launching, so later shouldShowRate calls stop at their first
     * check.
     */
    private void openStorePage() {
        RatePrefs.setRated(true);
        String packageName = BoostApplication.getAppContext().getPackageName();
        final String marketUri = "https://play.google.com/store/apps/details?id=";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from the application context rather
        // than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse(marketUri + packageName);
        intent.setData(uri);
        appContext.getApplicationContext().startActivity(intent);
        RateStore.getInstance(appContext).setLastRateTime(System.currentTimeMillis());
    }

    /**
     * Refuses when the app is already rated, when the Play Store app (com.android.vending) is not
     * installed, when the device is offline or when rating is disabled. After that it applies the
     * time limit and the count limit.
     */
    public boolean shouldShowRate() {
        if (RatePrefs.isRated()) {
            return false;
        }

        if (!IconLoader.isInstalled(BoostApplication.getAppContext(), "com.android.vending")) {
            return false;
        }

        if (!NetworkUtil.isConnected(BoostApplication.getAppContext())) {
            return false;
        }

        if (!RatePrefs.isRateEnabled()) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        long lastShowTime = RatePrefs.getLastShowTime();
        int interval = RatePrefs.getIntervalHours();

        // A stored show time of 0 or less skips the interval check. The long literal keeps the
        // hours-to-milliseconds conversion in long arithmetic. For example, interval 24 gives
        // 86,400,000 ms, so a dialog shown 10 hours ago (36,000,000 ms) blocks another one.
        if (lastShowTime > 0 && (currentTime - lastShowTime) < interval * 3600000L) {
            return false;
        }

        int showCount = RatePrefs.getShowCount();
        int maxCount = RatePrefs.getMaxShowCount();

        // With a max of 3, the dialog can be shown at show counts 0, 1 and 2, and is refused once
        // the count reaches 3.
        return showCount < maxCount;
    }
}
