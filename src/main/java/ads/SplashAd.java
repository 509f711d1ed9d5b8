/*
 * A new SplashAdManager is built on each start. It loads, and on success the ad is shown by adding
 * the manager's view to the container. When the ad is exposed, MainActivity is launched and the
 * splash activity finishes. An ad that is already loaded but not yet shown is shown again instead
 * of reloading. Load, close and no-ad results are reported through AdReporter. isShowing,
 * noListener, sid, startTime, containerRef and the listeners are inherited state that start,
 * reportClose and showAd change.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.master.booster.ui.MainActivity;

/**
 * Splash-screen ad loader around a SplashAdManager. It forwards pause and resume to the manager, but
 * only for the activity that called start().
 */
public class SplashAd extends BaseAdLoader {

    @Override
    public BasePolicy getAd() {
        // Null before the first start and after reportClose.
        return getAdManager();
    }

    public SplashAdManager getAdManager() {
        return adManager;
    }

    private SplashAdManager adManager;
    /**
     * Null means no activity is watched, so each callback ignores every event.
     */
    private String currentActivityName = null;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Matches by activity name from ActivityTracker, not by instance. Any resumed activity
            // with the recorded name therefore resumes the manager.
            if (currentActivityName != null && currentActivityName.equals(ActivityTracker.getActivityName(activity))) {
                if (adManager != null)
                    adManager.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivityName != null && currentActivityName.equals(ActivityTracker.getActivityName(activity))) {
                if (adManager != null)
                    adManager.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivityName != null && currentActivityName.equals(ActivityTracker.getActivityName(activity))) {
                // When the watched activity is destroyed, the callbacks unregister themselves and
                // clear the name.
                getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                currentActivityName = null;
            }
        }
    };

    public SplashAd(int adId) {
        super(adId);
    }

    @Override
    public void start(Activity context, int position, @NonNull ViewGroup container, DuadLoader.AdLoadListener listener) {
        // The base start runs first so the inherited state is set before the checks below.
        super.start(context, position, container, listener);

        //clean
        if (isShowing && adManager != null) {
            if (adManager != null) {
                adManager.onDestroy();
                adManager = null;
            }

            // Callbacks are only registered when noListener is false, so unregistering uses
            // the same guard.
            if (!noListener) {
                getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                currentActivityName = null;
            }
        }

        // If the previous manager has a view that is not yet showing and isReady holds, it is
        // reported as loaded from cache and shown, and no new load starts. Any other leftover ad
        // is closed before a new load.
        if (hasAd()) {
            if (!isShowing && isReady()) {
                AdReporter.reportLoadOk(sid, startTime, true, getActivityName());
                tryShow();
                return;
            }

            // Destroys the old manager and unregisters the callbacks before a new manager replaces
            // it.
            reportClose();
        }

        adManager = new SplashAdManager(context, sid);
        this.adListener = new ExposureListener() {
            public void onLoaded(String adId) {
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }

            @Override
            public void onExposure(String adId, boolean isNative) {
                // Exposure ends the splash screen.
                finishSplash();
            }

            @Override
            public void onSuccess(String aid) {
                AdReporter.reportLoadOk(sid, startTime, false, getActivityName());
                tryShow();
            }

            @Override
            public void onFailed(String adId, AdFailure error) {
                reportNoAd(error);
            }

            public void onClose(String adId) {
                // The close is reported under the fixed id 10044, not under sid.
                AdReporter.reportClose(10044, getActivityName());
            }

            @Override
            public void onShow(String adId) {
            }

            @Override
            public void onClick(String adId) {
            }
        };
        // adListener is held under the base type, so it is cast back to ExposureListener for the
        // manager.
        adManager.setListener((ExposureListener) adListener);
        adManager.load();

        // The new ad is not showing until showAd runs after a successful load.
        isShowing = false;
        currentActivityName = ActivityTracker.getActivityName(context);
        if (!noListener) {
            // A start before the previous ad was shown or closed left them registered: never twice.
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    protected boolean hasAd() {
        // An ad counts as present only once the manager has produced a view.
        return adManager != null && adManager.getView() != null;
    }

    @Override
    public void reportClose() {
        // Runs the base close, destroys the manager and clears the watched activity, so the
        // callbacks stop forwarding.
        super.reportClose();
        if (adManager != null) {
            adManager.onDestroy();
            adManager = null;
        }
        if (!noListener) {
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            currentActivityName = null;
        }
    }

    @Override
    protected void showAd() {
        // Needs a live manager with a view and a container still held by the reference; it adds
        // the view to that container.
        containerRef.get().addView(adManager.getView());
        isShowing = true;
    }

    private void finishSplash() {
        // If there is no activity, nothing is launched or finished.
        Activity activity = getActivity();
        if (activity != null) {
            MainActivity.launch(activity, "event_x_splash_view");
            activity.finish();
        }
    }
}
