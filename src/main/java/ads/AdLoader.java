/*
 * start() stamps startTime, clears requestTime and loaded, and stores the request context; a
 * subclass then loads and calls tryShow(). tryShow() runs its checks in a fixed order and stops at
 * the first that fails, reporting its code through reportFailure(). If all checks pass, it
 * notifies the listener, calls the subclass's showAd() and reports the show. isReady() combines an
 * age limit on the last show attempt with the subclass's hasAd(), and subclasses use it to decide
 * whether to reuse a held ad.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.master.booster.BoostApplication;

import java.lang.ref.WeakReference;

/**
 * Base for one ad slot keyed by sid. start() records the request context and tryShow() checks it and
 * then shows the ad. The activity and container are held weakly, so a pending request doesn't keep
 * a closed page alive.
 */
public abstract class AdLoader<T> {
    protected WeakReference<Activity> activityRef;
    protected WeakReference<ViewGroup> containerRef;
    protected DuadLoader.AdLoadListener loadListener;
    protected long startTime = 0;
    /**
     * Set by each tryShow(); zero means no show attempt since the last start().
     */
    protected long requestTime = 0;
    protected int position = 0;
    protected int sid;
    protected boolean loaded;
    protected boolean isShowing = false;
    protected View.OnClickListener clickListener;
    /**
     * Fixed at start(); a request with no listener never shows.
     */
    protected boolean noListener = false;

    public AdLoader(int sid) {
        this.sid = sid;
    }

    public void setLoaded() {
        loaded = true;
    }

    protected String getLogTag() {
        return "DUADLoader" + sid;
    }

    protected Application getApplication() {
        return BoostApplication.getInstance();
    }

    public void start(Activity activity, int position, ViewGroup container, @Nullable DuadLoader.AdLoadListener listener) {
        startTime = System.currentTimeMillis();
        requestTime = 0;
        loaded = false;
        activityRef = new WeakReference<>(activity);
        containerRef = new WeakReference<>(container);
        loadListener = listener;
        this.position = position;
        noListener = loadListener == null;
    }

    public void reportClose() {
        AdReporter.reportClear(sid, isShowing);
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Strips the package path, e.g. ui.MainActivity gives MainActivity. With no dot, lastIndexOf
     * returns -1 and the whole name is kept.
     */
    public String getActivityName() {
        Activity activity = getActivity();
        if (activity == null) {
            return "";
        }
        String name = activity.getLocalClassName();
        return name.substring(name.lastIndexOf(".") + 1);
    }

    /**
     * 展示广告并上报
     */
    public boolean tryShow() {
        isShowing = false;
        requestTime = System.currentTimeMillis();
        if (noListener) {
            return false;
        }

        if (loadListener == null) {
            return false;
        }

        if (isActivityInvalid()) {
            reportFailure("shf_page");
            return false;
        }

        if (containerRef == null || containerRef.get() == null) {
            reportFailure("shf_cont_null");
            return false;
        }

        ViewGroup container = containerRef.get();
        // An occupied container, e.g. one with a child already present, is reported as
        // shf_cont_full rather than shown into.
        if (container != null && container.getChildCount() > 0) {
            reportFailure("shf_cont_full");
            return false;
        }

        String code = AdConfigHolder.getStatus(sid);
        // Any status other than ok is passed on as the failure code itself.
        if (!"ok".equals(code)) {
            reportFailure(code);
            return false;
        }

        loadListener.onAdLoaded();
        showAd();
        isShowing = true;
        AdReporter.reportShowRefresh(sid, position, getActivityName());
        return true;
    }

    protected abstract void showAd();

    /**
     * Invalid when the activity was never set, has been collected, or is finishing.
     */
    protected boolean isActivityInvalid() {
        return activityRef == null
                || activityRef.get() == null
                || activityRef.get().isFinishing();
    }

    /**
     * 只用于展示的广告失败
     */
    protected void reportFailure(String code) {
        if (loadListener != null) {
            loadListener.onAdFailed(code);
        }
        AdReporter.reportNoShow(sid, code, getActivityName());
    }

    /**
     * 只用于拉取的广告失败
     */
    protected void reportError(String code) {
        if (loadListener != null) {
            loadListener.onAdFailed(code);
        }
        AdReporter.reportNoLoad(sid, code, getActivityName());
    }

    public abstract T getAd();

    public boolean isReady() {
        // An attempt 45 minutes (2,700,000 ms) old or older makes the ad stale. Right after
        // start() requestTime is 0, so there only hasAd() decides.
        if (requestTime > 0) {
            long dt = System.currentTimeMillis() - requestTime;
            if (dt >= 45 * 60 * 1000L) {
                return false;
            }
        }

        return hasAd();
    }

    protected abstract boolean hasAd();
}
