/*
 * Shows a full-screen overlay window that plays an icon animation while a worker thread measures
 * the other running apps and hands them to AppCleaner.cleanApps, then toasts the memory released.
 * show() builds the window lazily through initWindow(). initWindow() registers a home/recent-apps
 * receiver, inflates the content, starts cleanProcesses() and builds mainAnimator, which begins on
 * the first pre-draw. The back key, focus loss, the settings screen and the confirm dialog each
 * lead to hide(). hide() cancels the animation, removes the window, unregisters the receiver and
 * nulls rootLayout, so the next show() rebuilds everything. The flags cleanDone, settingsShown,
 * dialogShowing and animStopped are shared by these callbacks, all of which run on the main
 * thread.
 */
package ads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dianxinos.game.view.PeacockActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Manager of peacock window.
 */
public class CleanWindow {
    private static final String TAG = "SaverCleanWindowMgr";
    /**
     * A back-key press arriving within 50 ms of the last handled one is passed to the superclass
     * without acting on it.
     */
    public static final long DEBOUNCE_MILLIS = 50L;



    /**
     * Taken from the constructor's context, so the long-lived singleton holds the application
     * context rather than the caller's context.
     */
    private Context appContext;
    /**
     * Null before the first show() and again after hide(); show() checks it to decide whether
     * initWindow() must rebuild the window.
     */
    private FrameLayout rootLayout;
    private LinearLayout contentView;
    /**
     * Once true, a back press or losing focus closes the whole window instead of toggling the
     * dialog.
     */
    private boolean settingsShown;
    /**
     * Set to null when the settings click or hide() cancels it, so a later startAnimation() call
     * does nothing.
     */
    private AnimatorSet mainAnimator;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private BroadcastReceiver homeKeyReceiver;
    /**
     * True from show() until hide(); stops a second show() from adding the same root view to the
     * window manager twice.
     */
    private boolean attached = false;
    /**
     * Created on the first showDialog() and reused; only hide() clears it.
     */
    private PrivacyDialog confirmDialog;
    private boolean dialogShowing;
    /**
     * Set just before each cancel() so that the completion listener, if it still gets
     * onAnimationEnd, skips the toast and does not mark the clean as done.
     */
    private boolean animStopped;
    /**
     * Reset by cleanProcesses() and set only when the completion animation ends without a cancel.
     * hide() reports failure reason 7 while it is false.
     */
    private boolean cleanDone;
    private SettingsView settingsView;
    /**
     * show() sets this to true; hide() leaves it unchanged.
     */
    private boolean running;

    private ImageView leftIcon, rightIcon, topIcon, bottomIcon;
    private View brushesView, completedIcon, cleanArea;
    private TextView hintText;
    /**
     * Total that the worker thread builds in cleanProcesses() and stores once it is done;
     * showToast() reads it and hide() resets it to 0.
     */
    private volatile int releasedBytes;

    /**
     * Volatile so that the double-checked locking in getInstance() publishes a fully built object.
     */
    private static volatile CleanWindow instance;
    private long lastKeyTime;

    private CleanWindow(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking creates one instance per process. Only the first caller's context is
     * used, and contexts passed later are ignored.
     */
    public static CleanWindow getInstance(Context context) {
        if (instance == null) {
            synchronized (CleanWindow.class) {
                if (instance == null) {
                    instance = new CleanWindow(context);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new root, content, settings view, receiver and animator on each call. show() calls
     * it after every hide(), because hide() nulls rootLayout.
     */
    @SuppressLint("NewApi")
    private void initWindow() {
        registerHomeReceiver();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The window type depends on the API level: below 23 it is always a system alert. From 23
        // an overlay type is set only when overlay permission is granted, with 26 and above using
        // TYPE_APPLICATION_OVERLAY. Otherwise the type keeps the LayoutParams default.
        if (Build.VERSION.SDK_INT < 23) {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            if (Settings.canDrawOverlays(appContext)) {
                if (Build.VERSION.SDK_INT > 25) {
                    windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
            }
        }

        // FLAG_NOT_FOCUSABLE is not set, so the window can take focus; dispatchKeyEvent and
        // onWindowFocusChanged below depend on that.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (Build.VERSION.SDK_INT >= 11) {
            windowParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        windowParams.gravity = android.view.Gravity.TOP | android.view.Gravity.LEFT;

        windowParams.format = PixelFormat.TRANSPARENT;

        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        rootLayout = new FrameLayout(appContext) {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
                // On the first focus gain before the clean finishes, contentView is attached and a
                // clean success is reported. The getParent() check keeps a later focus gain from
                // reporting again.
                if (hasFocus) {
                    if (!cleanDone) {
                        if (rootLayout == null) {
                            return;
                        }
                        if (contentView.getParent() == null) {
                            StatsReporter.reportCleanSuccess(appContext);
                            rootLayout.removeAllViews();
                            rootLayout.addView(contentView);
                        }
                    }
                } else {
                    // Losing focus during the clean animation keeps the window open. After
                    // completion or with settings open, it closes the window.
                    if (cleanDone || settingsShown) {
                        hide();
                    }
                }
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only ACTION_DOWN of the back key is handled. Finished or in settings, it closes
                // the window; otherwise each press toggles the confirm dialog. The event still
                // goes to the superclass afterwards.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    long now = System.currentTimeMillis();
                    if (now - lastKeyTime < DEBOUNCE_MILLIS) {
                        return super.dispatchKeyEvent(event);
                    }
                    lastKeyTime = now;
                    if (cleanDone || settingsShown) {
                        hide();
                    } else if (!dialogShowing) {
                        showDialog();
                    } else {
                        dismissDialog();
                    }
                }
                return super.dispatchKeyEvent(event);
            }
        };
        contentView = (LinearLayout) LayoutInflater.from(appContext).inflate(AppResources.Layout.game_peacock_window, null);
        settingsView = new SettingsView(appContext);
        // Back from the settings screen closes the whole overlay rather than returning to the
        // clean animation.
        settingsView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        ((ImageView) contentView.findViewById(AppResources.Id.setting_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootLayout == null || settingsView == null) {
                    return;
                }
                // animStopped is set before cancel() so the completion listener skips the toast.
                // Nulling mainAnimator keeps startAnimation() from running it again.
                if (mainAnimator != null) {
                    if (mainAnimator.isRunning()) {
                        animStopped = true;
                        mainAnimator.cancel();
                    }
                    mainAnimator = null;
                }
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                // The settings view is laid over the hidden content using the window's own
                // match-parent params.
                rootLayout.addView(settingsView, windowParams);
                settingsShown = true;
            }
        });
        brushesView = contentView.findViewById(AppResources.Id.brushes);
        leftIcon = (ImageView) contentView.findViewById(AppResources.Id.anim_icon_left);
        rightIcon = (ImageView) contentView.findViewById(AppResources.Id.anim_icon_right);
        topIcon = (ImageView) contentView.findViewById(AppResources.Id.anim_icon_top);
        bottomIcon = (ImageView) contentView.findViewById(AppResources.Id.anim_icon_bottom);
        completedIcon = contentView.findViewById(AppResources.Id.icon_completed);
        hintText = (TextView) contentView.findViewById(AppResources.Id.clean_hint);
        cleanArea = contentView.findViewById(AppResources.Id.clean_area);

        // The listener removes itself, so the animation starts once, on the first frame after the
        // window is added. buildAnimations() has run by then because it finishes inside
        // initWindow(), before any draw.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                startAnimation();
                return true;
            }
        });
        // The worker starts before the animations are built. Its icons and releasedBytes arrive
        // asynchronously, and showToast() about 4500 ms later reads whatever releasedBytes holds
        // at that moment.
        cleanProcesses();
        buildAnimations();
    }

    /**
     * Does nothing after hide() or the settings click has nulled mainAnimator, or while it is
     * already running.
     */
    private void startAnimation() {
        if (mainAnimator == null) {
            return;
        }
        if (!mainAnimator.isRunning()) {
            mainAnimator.start();
        }
    }

    /***
     * Starts the peacock activity.
     */
    public void startPeacockActivity() {
        PeacockActivity.start(appContext);
    }

    /**
     * The attached guard makes a second call a no-op until hide(). The show time and counter in
     * ConfigManager are updated before the view is added to the window manager.
     */
    public void show() {
        if (attached) {
            return;
        }
        attached = true;
        settingsShown = false;
        if (rootLayout == null) {
            initWindow();
        }
        ConfigManager.getInstance(appContext).setCleanerLastShowTime();
        ConfigManager.getInstance(appContext).resetSaverNotEnterTimes();
        windowManager.addView(rootLayout, windowParams);
        // getInstance() returns this same object, since the private constructor is only called
        // from there.
        getInstance(appContext).setRunning(true);
    }

    /***
     * Hides the window when the home or recent apps key is pressed.
     */
    private void registerHomeReceiver() {
        // Closing system dialogs carries a reason extra; only the home and recent-apps reasons
        // close the overlay, and only while it is attached.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new BroadcastReceiver() {
            private static final String REASON_KEY = "reason";
            private static final String REASON_HOME_KEY = "homekey";
            private static final String REASON_RECENT_APPS = "recentapps";
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(REASON_KEY);
                    if (reason != null) {
                        if (reason.equals(REASON_HOME_KEY) || reason.equals(REASON_RECENT_APPS)) {
                            if (attached) {
                                hide();
                            }
                        }
                    }
                }
            }
        };
        appContext.registerReceiver(homeKeyReceiver, filter);
    }

    /**
     * A second call after the window is removed skips the window and receiver steps, but still
     * reports failure reason 7 if the clean has not finished.
     */
    protected void hide() {
        if (!cleanDone) {
            StatsReporter.reportAdFailure(appContext, StatsKeys.AD_FAILURE_REASON_7);
        }
        releasedBytes = 0;
        if (mainAnimator != null) {
            if (mainAnimator.isRunning()) {
                animStopped = true;
                mainAnimator.cancel();
            }
            mainAnimator = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
            dialogShowing = false;
        }
        ThreadUtils.removeAllMainCallbacks();
        // Cleared before removal so a show() made after hide() is not blocked.
        attached = false;
        // Clearing rootLayout makes the next show() call initWindow() again.
        if (windowManager != null && rootLayout != null) {
            windowManager.removeView(rootLayout);
            rootLayout = null;
        }
        // Unregistered here because each initWindow() registers a new receiver.
        if (homeKeyReceiver != null) {
            appContext.unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    /**
     * Timeline, iconSets delayed 750 ms. The icons start at +0 (left), +250 (top), +500 (right)
     * and +750 (bottom). Each grows and fades in over 750 ms, then fades out over 250 ms. The
     * bottom icon ends at 750 + 750 + 1000 = 2500 ms, after which completedSet runs.
     */
    private void buildAnimations() {
        // Reset for the new run so its completion listener acts.
        animStopped = false;
        // One full turn every 600 ms at constant speed, repeating indefinitely alongside iconSets.
        ObjectAnimator brushesRotation = ObjectAnimator.ofFloat(brushesView, "rotation", 0, 360f);
        brushesRotation.setDuration(600);

        brushesRotation.setInterpolator(new LinearInterpolator());
        brushesRotation.setRepeatCount(ValueAnimator.INFINITE);
        brushesRotation.setRepeatMode(ValueAnimator.RESTART);

        ObjectAnimator leftIconAlpha = ObjectAnimator.ofFloat(leftIcon, "alpha", 0, 1.0f);
        ObjectAnimator rightIconAlpha = ObjectAnimator.ofFloat(rightIcon, "alpha", 0, 1.0f);
        ObjectAnimator topIconAlpha = ObjectAnimator.ofFloat(topIcon, "alpha", 0, 1.0f);
        ObjectAnimator bottomIconAlpha = ObjectAnimator.ofFloat(bottomIcon, "alpha", 0, 1.0f);
        leftIconAlpha.setDuration(ANIM_DURATION_MILLIS);
        rightIconAlpha.setDuration(ANIM_DURATION_MILLIS);
        topIconAlpha.setDuration(ANIM_DURATION_MILLIS);
        bottomIconAlpha.setDuration(ANIM_DURATION_MILLIS);
        // The bottom icon starts at 750 + 750 = 1500 ms after mainAnimator starts, and the hint
        // text changes then.
        bottomIconAlpha.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator event) {
                super.onAnimationStart(event);
                hintText.setText(appContext.getText(AppResources.StringRes.peacock_optimizing));
            }
        });

        ObjectAnimator leftIconScaleX = ObjectAnimator.ofFloat(leftIcon, "scaleX", 0, 1.0f);
        ObjectAnimator rightIconScaleX = ObjectAnimator.ofFloat(rightIcon, "scaleX", 0, 1.0f);
        ObjectAnimator topIconScaleX = ObjectAnimator.ofFloat(topIcon, "scaleX", 0, 1.0f);
        ObjectAnimator bottomIconScaleX = ObjectAnimator.ofFloat(bottomIcon, "scaleX", 0, 1.0f);
        leftIconScaleX.setDuration(ANIM_DURATION_MILLIS);
        topIconScaleX.setDuration(ANIM_DURATION_MILLIS);
        rightIconScaleX.setDuration(ANIM_DURATION_MILLIS);
        bottomIconScaleX.setDuration(ANIM_DURATION_MILLIS);

        ObjectAnimator leftIconScaleY = ObjectAnimator.ofFloat(leftIcon, "scaleY", 0, 1.0f);
        ObjectAnimator rightIconScaleY = ObjectAnimator.ofFloat(rightIcon, "scaleY", 0, 1.0f);
        ObjectAnimator topIconScaleY = ObjectAnimator.ofFloat(topIcon, "scaleY", 0, 1.0f);
        ObjectAnimator bottomIconScaleY = ObjectAnimator.ofFloat(bottomIcon, "scaleY", 0, 1.0f);
        leftIconScaleY.setDuration(ANIM_DURATION_MILLIS);
        topIconScaleY.setDuration(ANIM_DURATION_MILLIS);
        rightIconScaleY.setDuration(ANIM_DURATION_MILLIS);
        bottomIconScaleY.setDuration(ANIM_DURATION_MILLIS);

        // Runs inside completedSet from 2500 ms for 1000 ms, so the completed text appears at
        // about 3500 ms.
        ObjectAnimator cleanAreaScaleY = ObjectAnimator.ofFloat(cleanArea, "scaleY", 1.0f, 0.0f);
        ObjectAnimator cleanAreaScaleX = ObjectAnimator.ofFloat(cleanArea, "scaleX", 1.0f, 0.0f);
        cleanAreaScaleX.setDuration(1000);
        cleanAreaScaleY.setDuration(1000);
        cleanAreaScaleX.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator event) {
                super.onAnimationEnd(event);
                hintText.setText(appContext.getText(AppResources.StringRes.peacock_completed));
            }
        });

        // The keyframes 0, 1, 1 reach full scale at the midpoint of the interpolated fraction and
        // hold there for the rest of the 2000 ms.
        ObjectAnimator completedIconScaleY = ObjectAnimator.ofFloat(completedIcon, "scaleY", 0, 1.0f, 1.0f);
        ObjectAnimator completedIconScaleX = ObjectAnimator.ofFloat(completedIcon, "scaleX", 0, 1.0f, 1.0f);
        completedIconScaleX.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator event) {
                super.onAnimationStart(event);
                // Alpha is set at once rather than animated, so the icon is opaque while its scale
                // grows from 0.
                completedIcon.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator event) {
                super.onAnimationEnd(event);
                // Reached about 2500 + 2000 = 4500 ms after the start. cleanDone becomes true, so
                // the back key and focus loss now close the window.
                if (!animStopped) {
                    showToast();
                    cleanDone = true;
                    ThreadUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            ConfigManager.getInstance(appContext).recordCleanerShow();
                        }
                    });
                }
            }
        });
        completedIconScaleX.setDuration(2000);
        completedIconScaleY.setDuration(2000);

        AnimatorSet completedSet = new AnimatorSet();
        // completedSet lasts 2000 ms, the length of its longest member.
        completedSet.playTogether(completedIconScaleX, completedIconScaleY, cleanAreaScaleX, cleanAreaScaleY);

        PropertyValuesHolder leftIconFadeOutValues = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator leftIconFadeOut = ObjectAnimator.ofPropertyValuesHolder(leftIcon, leftIconFadeOutValues);
        leftIconFadeOut.setDuration(250);

        PropertyValuesHolder rightIconFadeOutValues = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator rightIconFadeOut = ObjectAnimator.ofPropertyValuesHolder(rightIcon, rightIconFadeOutValues);
        rightIconFadeOut.setDuration(250);

        PropertyValuesHolder topIconFadeOutValues = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator topIconFadeOut = ObjectAnimator.ofPropertyValuesHolder(topIcon, topIconFadeOutValues);
        topIconFadeOut.setDuration(250);

        PropertyValuesHolder bottomIconFadeOutValues = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator bottomIconFadeOut = ObjectAnimator.ofPropertyValuesHolder(bottomIcon, bottomIconFadeOutValues);
        bottomIconFadeOut.setDuration(250);

        AnimatorSet leftIconSet = new AnimatorSet();
        leftIconSet.play(leftIconAlpha).with(leftIconScaleX).with(leftIconScaleY).before(leftIconFadeOut);
        AnimatorSet rightIconSet = new AnimatorSet();
        rightIconSet.setStartDelay(500);
        rightIconSet.play(rightIconAlpha).with(rightIconScaleX).with(rightIconScaleY).before(rightIconFadeOut);
        AnimatorSet topIconSet = new AnimatorSet();
        topIconSet.setStartDelay(250);
        topIconSet.play(topIconAlpha).with(topIconScaleX).with(topIconScaleY).before(topIconFadeOut);
        AnimatorSet bottomIconSet = new AnimatorSet();
        bottomIconSet.setStartDelay(750);
        bottomIconSet.play(bottomIconAlpha).with(bottomIconScaleX).with(bottomIconScaleY).before(bottomIconFadeOut);

        AnimatorSet iconSets = new AnimatorSet();
        iconSets.setStartDelay(750);
        iconSets.playTogether(leftIconSet, rightIconSet, topIconSet, bottomIconSet);

        // completedSet starts when iconSets ends; the infinite brushes rotation is not what
        // triggers it.
        mainAnimator = new AnimatorSet();
        mainAnimator.play(iconSets).with(brushesRotation).before(completedSet);
    }

    private void showToast() {
        // Integer division by 1024 * 1024 truncates, so 5,000,000 shows as "4" and anything under
        // 1,048,576 shows as "0".
        String message = String.format(appContext.getResources().getString(AppResources.StringRes.peacock_toast_text),
                String.valueOf(releasedBytes / (1024 * 1024)));
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    private void showDialog() {
        if (confirmDialog == null) {
            createDialog();
        }
        confirmDialog.show();
        dialogShowing = true;
    }

    /**
     * The dialog object is kept for reuse; only hide() clears the reference.
     */
    private void dismissDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            dialogShowing = false;
        }
    }

    @SuppressLint("NewApi")
    private void createDialog() {
        confirmDialog = new PrivacyDialog(appContext);
        confirmDialog.setTitle(AppResources.StringRes.peacock_dialog_text);
        confirmDialog.setCancelButton(appContext.getText(AppResources.StringRes.peacock_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole overlay, while continue only dismisses the dialog and
                // lets the clean go on.
                hide();
            }
        });
        confirmDialog.setOkButton(appContext.getText(AppResources.StringRes.peacock_continue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Picks the dialog's window type with the same API-level rules as initWindow().
        if (Build.VERSION.SDK_INT < 23) {
            confirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            if (Settings.canDrawOverlays(appContext)) {
                if (Build.VERSION.SDK_INT > 25) {
                    confirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    confirmDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
        }
    }

    /**
     * All three checks must pass, in order: the cleaner switch, the elapsed interval, then the
     * window permission.
     */
    public boolean canShow() {
        if (!ConfigManager.getInstance(appContext).isCleanerSwitchOn()) {
            return false;
        }
        if (!ConfigManager.getInstance(appContext).isCleanerIntervalElapsed()) {
            return false;
        }
        if (!PermissionUtil.canShowWindow(appContext)) {
            return false;
        }
        return true;
    }

    public boolean hasOverlayPermission() {
        // From API 23 overlay permission is needed, plus the extra permission when
        // VersionUtil.needsExtraPermission() is true.
        if (Build.VERSION.SDK_INT >= 23 && !PermissionUtil.canDrawOverlays(appContext.getApplicationContext())) {
            return false;
        }
        if (VersionUtil.needsExtraPermission() && !PermissionUtil.hasExtraPermission(appContext)) {
            return false;
        }
        return true;
    }

    private void cleanProcesses() {
        // Reset on the caller's thread before the worker starts, so a rebuilt window cannot count
        // as finished early.
        cleanDone = false;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<RunningApp> processes = AccelerateHelper.collectRunningApps(false, (byte) 2);
                // The overlay shows, kills and counts the other apps only.
                for (Iterator<RunningApp> it = processes.iterator(); it.hasNext(); ) {
                    if (it.next().isSelf) it.remove();
                }
                // The four icons are filled only when at least four other apps remain; with fewer,
                // the icon views keep their layout images.
                if (processes != null && processes.size() >= 4) {
                    // Order maps list positions 0, 1, 2 and 3 to the left, top, right and bottom
                    // icons.
                    final Drawable leftIconInfo = IconLoader.getAppIcon(processes.get(0).packageName);
                    final Drawable topIconInfo = IconLoader.getAppIcon(processes.get(1).packageName);
                    final Drawable rightIconInfo = IconLoader.getAppIcon(processes.get(2).packageName);
                    final Drawable bottomIconInfo = IconLoader.getAppIcon(processes.get(3).packageName);
                    if (leftIcon != null && rightIcon != null && topIcon != null && bottomIcon != null){
                        // The drawables are loaded on the worker thread, but the views are set on
                        // the main thread.
                        ThreadUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                leftIcon.setImageDrawable(leftIconInfo);
                                rightIcon.setImageDrawable(rightIconInfo);
                                topIcon.setImageDrawable(topIconInfo);
                                bottomIcon.setImageDrawable(bottomIconInfo);
                            }
                        });
                    }

                }
                if (processes != null) {
                    // Released memory is the sum measured before cleaning minus each app's size
                    // measured afterwards. For example, 300 + 200 = 500 before, then 120 and 0
                    // after, gives 500 - 120 - 0 = 380.
                    int released = 0;
                    ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    for (int i = 0; i < processes.size(); i++) {
                        RunningApp info = processes.get(i);
                        AccelerateHelper.measureProcessMemory(am, info);
                        released += info.memorySize;
                    }
                    AppCleaner.cleanApps(appContext, processes, null);
                    for (int i = 0; i < processes.size(); i++) {
                        RunningApp info = processes.get(i);
                        AccelerateHelper.measureProcessMemory(am, info);
                        // A size is subtracted only when it is smaller than the running total. If
                        // the total is 100 and an app still measures 150, the total stays 100.
                        if (released > info.memorySize){
                            released -= info.memorySize;
                        }

                    }
                    // A single volatile write of the final total, so a reader sees either the
                    // previous value or the complete result.
                    releasedBytes = released;

                }
            }
        });
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
    /**
     * Grow-and-fade-in length of each corner icon, used by the twelve alpha and scale animators.
     */
    public static final int ANIM_DURATION_MILLIS = 750;
}
