/*
 * Loads one interstitial for a policy from one of three sources, tagged "ylh", "csj" and
 * "csj_ext", and shows it later through a Shower. buildListener returns an InterstitialStrategy;
 * the listeners below report success to the AdWaterfall with a count of 1 and a load task, or
 * report onNoAd. Until setShower installs a source-specific Shower, show goes to DEFAULT_SHOWER, a
 * NoopShower. Exposure and click events go to eventListener and AdStatsReporter, and close events
 * to the optional closeListener.
 */
package ads;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

@Keep
public final class InterstitialAd extends BasePolicy implements AdLifecycle {
    private static final Shower DEFAULT_SHOWER = new NoopShower();
    /**
     * Destroyed in onDestroy when non-null; read through getYlhAd.
     */
    UnifiedInterstitialAD ylhAd = null;
    @NonNull
    private Shower shower = DEFAULT_SHOWER;
    private MessageCallback closeListener;
    /**
     * Never null: setEventListener and onDestroy both fall back to DEFAULT_LISTENER, so the
     * callbacks below call it unchecked.
     */
    private AdEventListener eventListener = DEFAULT_LISTENER;
    Activity activity;

    @Keep
    public InterstitialAd(@NonNull Activity activity, long policyId) {
        super(policyId);
        this.activity = activity;
    }

    @Override
    protected final PolicyListener buildListener() {
        return new InterstitialStrategy(this);
    }

    @MainThread
    @Keep
    public final void show(@NonNull Activity activity) {
        shower.show(activity);
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onDestroy() {
        // After this, exposure and click events go to DEFAULT_LISTENER instead of the caller's
        // listener; closeListener and shower keep their values.
        activity = null;
        eventListener = DEFAULT_LISTENER;
        if (ylhAd != null) {
            ylhAd.destroy();
        }
    }

    public final void setCloseListener(@Nullable MessageCallback closeListener) {
        this.closeListener = closeListener;
    }

    public final void setEventListener(@Nullable AdEventListener listener) {
        if (listener == null) {
            this.eventListener = DEFAULT_LISTENER;
        } else {
            this.eventListener = listener;
        }
    }

    static UnifiedInterstitialAD getYlhAd(InterstitialAd ad) {
        return ad.ylhAd;
    }

    /**
     * Replaces the shower that show delegates to.
     */
    static void setShower(InterstitialAd ad, Shower shower) {
        ad.shower = shower;
    }

    static AdEventListener getEventListener(InterstitialAd ad) {
        return ad.eventListener;
    }

    public interface Shower {
        void show(@NonNull Activity activity);
    }

    /**
     * Shows a preloaded ylh interstitial; a null ad makes show do nothing.
     */
    public static final class YlhShower implements Shower {
        private UnifiedInterstitialAD ylhAd;

        YlhShower(UnifiedInterstitialAD ylhAd) {
            this.ylhAd = ylhAd;
        }

        @Override
        public void show(@NonNull Activity activity) {
            if (ylhAd != null) {
                ylhAd.show(activity);
            }
        }
    }

    /**
     * Acts as both render listener and Shower for a csj express interstitial: the ad counts as
     * loaded only when rendering succeeds, and a render failure is reported as onNoAd built from
     * the code alone.
     */
    public final class CsjExpressShower implements TTNativeExpressAd.AdInteractionListener, Shower {
        private final String slotId;
        private final AdWaterfall callback;
        private final long createTime;
        TTNativeExpressAd expressAd;
        final InterstitialAd interstitialAd = InterstitialAd.this;

        CsjExpressShower(String slotId, AdWaterfall waterfall, TTNativeExpressAd expressAd) {
            // Taken at construction and sent with each exposure and click stat for this ad.
            this.createTime = System.currentTimeMillis();
            this.slotId = slotId;
            this.callback = waterfall;
            this.expressAd = expressAd;
        }

        @Override
        public void show(@NonNull Activity activity) {
            if (expressAd != null) {
                expressAd.showInteractionExpressAd(activity);
            }
        }

        @Override
        public void onAdClicked(View view, int type) {
            eventListener.onClick("csj");
            AdStatsReporter.reportClick(policyId, slotId, "csj", createTime);
        }

        @Override
        public void onAdShow(View view, int type) {
            InterstitialAd.this.eventListener.onShow("csj");
            AdStatsReporter.reportExposure(policyId, slotId, "csj", createTime);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            callback.onNoAd("csj", AdFailure.ofCode(code));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            callback.onAd("csj", 1, new CsjExpressLoadTask(this));
        }

        @Override
        public void onAdDismiss() {
            // closeListener is optional, so every close callback checks it for null before passing
            // the source tag.
            if (closeListener != null) {
                closeListener.onMessage("csj");
            }
        }
    }

    /**
     * Reports a received ylh ad to the waterfall as one item in a YlhInterstitialLoadTask; open
     * and left-application events are ignored.
     */
    public final class YlhInterstitialListener implements UnifiedInterstitialADListener {
        private final String slotId;
        private final AdWaterfall callback;
        private final long createTime;
        final InterstitialAd interstitialAd = InterstitialAd.this;

        YlhInterstitialListener(String slotId, AdWaterfall callback) {
            this.createTime = System.currentTimeMillis();
            this.slotId = slotId;
            this.callback = callback;
        }

        @Override
        public void onADReceive() {
            callback.onAd("ylh", 1, new YlhInterstitialLoadTask(this));
        }

        @Override
        public void onNoAD(AdError error) {
            // Uses fromAdError, while the feed listeners build the failure from code and message.
            callback.onNoAd("ylh", AdFailure.fromAdError(error));
        }

        @Override
        public void onADOpened() {

        }

        @Override
        public void onADExposure() {
            InterstitialAd.this.eventListener.onShow("ylh");
            AdStatsReporter.reportExposure(policyId, slotId, "ylh", createTime);
        }

        @Override
        public void onADClicked() {
            eventListener.onClick("ylh");
            AdStatsReporter.reportClick(policyId, slotId, "ylh", createTime);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            if (closeListener != null) {
                closeListener.onMessage("ylh");
            }
        }
    }

    /**
     * Load listener for the csj full-screen video, tagged "csj_ext"; success is reported as soon
     * as the ad object arrives, and the cached event is ignored.
     */
    public final class CsjInterstitialLoader implements TTAdNative.FullScreenVideoAdListener {
        private AdWaterfall callback;
        final String slotId;
        final InterstitialAd interstitialAd = InterstitialAd.this;

        public CsjInterstitialLoader(String slotId, AdWaterfall callback) {
            this.slotId = slotId;
            this.callback = callback;
        }

        @Override
        public void onError(int code, String message) {
            callback.onNoAd("csj_ext", AdFailure.of(code, message));
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            callback.onAd("csj_ext", 1, new CsjFullScreenLoadTask(this, ad));
        }

        @Override
        public void onFullScreenVideoCached() {

        }
    }

    /**
     * Shows a loaded full-screen video and receives its interaction events; it registers itself on
     * the ad in the constructor, so a null csjAd there throws a NullPointerException.
     */
    public final class CsjFullScreenShower implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener, Shower {
        private TTFullScreenVideoAd csjAd;
        private final String slotId;
        private final long createTime;

        public CsjFullScreenShower(String slotId, TTFullScreenVideoAd csjAd) {
            this.createTime = System.currentTimeMillis();
            this.csjAd = csjAd;
            this.slotId = slotId;
            csjAd.setFullScreenVideoAdInteractionListener(this);
        }

        @Override
        public void onAdShow() {
            // Exposure goes out under "csj_ext" with this shower's own createTime; bar clicks,
            // completion and skips are not reported.
            eventListener.onShow("csj_ext");
            AdStatsReporter.reportExposure(policyId, slotId, "csj_ext", createTime);
        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {
            if (closeListener != null) {
                closeListener.onMessage("csj_ext");
            }
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void show(@NonNull Activity activity) {
            if (csjAd != null) {
                csjAd.showFullScreenVideoAd(activity);
            }
        }
    }
}
