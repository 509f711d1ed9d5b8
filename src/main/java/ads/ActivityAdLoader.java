/*
 * Loads one interstitial ad per slot and shows it over the current activity as soon as it loads.
 * start() first drops an interstitial that was already shown. It then reuses a loaded, unshown one
 * if isReady() allows, returns early while a load is still pending, and otherwise creates a fresh
 * InterstitialAd whose listener reports the outcome and calls tryShow(). A load failure reports
 * the error and then runs reportClose(), which destroys the ad and clears both flags so the next
 * start() loads anew.
 */
package ads;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

public class ActivityAdLoader extends BaseAdLoader {
    private boolean shown = false;
    private boolean loadSucceeded = false;
    private InterstitialAd interstitialAd;

    @Override
    public BasePolicy getAd() {
        return getAdObject();
    }

    public ActivityAdLoader(int sid) {
        super(sid);
    }

    /**
     * True only after onSuccess, before a show, and while the object is held; isReady() adds its
     * age check on top of this.
     */
    protected boolean hasAd() {
        return loadSucceeded && !shown && interstitialAd != null;
    }

    public BasePolicy getAdObject() {
        return this.interstitialAd;
    }

    @Override
    public void start(final Activity activity, int position, ViewGroup container, @Nullable DuadLoader.AdLoadListener listener) {
        super.start(activity, position, container, listener);
        if (shown && interstitialAd != null) {
            interstitialAd.onDestroy();
            interstitialAd = null;
        }

        if (isReady()) {
            AdReporter.reportLoadOk(sid, startTime, true, getActivityName());
            tryShow();
            return;
        }

        // An object that exists but has not loaded means a load is pending. Returning here avoids
        // a second request, and that load's callbacks use the listener just stored by
        // super.start().
        if (interstitialAd != null && !loadSucceeded) {
            return;
        }

        interstitialAd = new InterstitialAd(activity, sid);
        final AdEventListener eventListener = new AdEventListener() {
            @Override
            public void onClick(String providerName) {
                AdReporter.reportCloseRefresh(sid, ActivityAdLoader.this.position, getActivityName());
            }

            @Override
            public void onFailed(String providerName, AdFailure failure) {
                reportNoAd(failure);
                reportClose();
            }

            @Override
            public void onSuccess(String providerName) {
                AdReporter.reportLoadOk(sid, startTime, false, getActivityName());
                loadSucceeded = true;
                // The ad is shown as soon as it loads, and shown records whether tryShow's checks
                // passed.
                shown = tryShow();
            }

            @Override
            public void onShow(String providerName) {

            }
        };

        interstitialAd.setEventListener(eventListener);
        loadSucceeded = false;
        shown = false;
        interstitialAd.load();
    }

    protected void showAd() {
        interstitialAd.show(getActivity());
        shown = true;
    }

    @Override
    public boolean tryShow() {
        // Unlike AdLoader.tryShow(), no container is checked, since the interstitial shows over
        // the activity. With no listener it returns false without reporting anything.
        shown = false;
        requestTime = System.currentTimeMillis();
        if (loadListener != null) {
            if (isActivityInvalid()) {
                reportFailure("shf_page");
                return false;
            }

            String code = AdConfigHolder.getStatus(sid);
            if (!"ok".equals(code)) {
                reportFailure(code);
                return false;
            }

            loadListener.onAdLoaded();
            showAd();
            shown = true;
            AdReporter.reportShowRefresh(sid, position, getActivityName());
            return true;
        }


        return false;
    }

    @Override
    public void reportClose() {
        super.reportClose();
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
            interstitialAd = null;
        }

        loadSucceeded = false;
        shown = false;
    }
}
