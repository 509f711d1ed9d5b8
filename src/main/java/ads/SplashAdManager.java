/*
 * Runs a splash ad request for a policy and keeps the loaded ad in holder, which getView and the
 * lifecycle calls forward to. buildListener first resets holder to the shared EMPTY_HOLDER, so a
 * new load never shows the previous ad, then returns a SplashLoader that starts a csj or ylh
 * request for a channel. Each source listener reports one ad to the AdWaterfall with a load task,
 * or reports onNoAd with an AdFailure.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Splash ad request; only one source's ad is held at a time, in holder.
 */
@Keep
public class SplashAdManager extends BasePolicy implements AdLifecycle {
    Context context;
    private static final AdHolder EMPTY_HOLDER = new AdHolder();
    /**
     * Package-visible and reset to EMPTY_HOLDER on each buildListener; getView returns whatever
     * this holder gives, which may be null.
     */
    AdHolder holder = EMPTY_HOLDER;
    ExposureListener listener;
    /**
     * Fixed at construction, so it stays the same across reloads of this object.
     */
    final long createTime = System.currentTimeMillis();

    public SplashAdManager(@NonNull Activity context, long policyId) {
        super(policyId);
        // Only the application context is kept, so the activity passed in is not held by this
        // object.
        this.context = context.getApplicationContext();
    }

    @Override
    protected final PolicyListener buildListener() {
        holder = EMPTY_HOLDER;
        return new SplashLoader();
    }

    @Keep
    public void setListener(ExposureListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Keep
    public View getView() {
        return holder.getView();
    }

    @Override
    public void onResume() {
        holder.onResume();
    }

    @Override
    public void onPause() {
        holder.onPause();
    }

    @Override
    public void onDestroy() {
        holder.onDestroy();
    }

    final class SplashLoader extends AbstractPolicyListener {

        @Override
        public void onError(AdFailure failure) {
            // Policy-level failures reach the listener under the tag "empty"; setListener must
            // have run first, since listener is used unchecked.
            listener.onFailed("empty", failure);
        }

        @Override
        public void loadCsj(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull TTAdManager manager) {
            TTAdNative adNative = manager.createAdNative(context);
            // The csj splash request asks for a 1080x1920 image and uses the waterfall's waitTime,
            // cast to int, as the SDK's timeout.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(channel.slotId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            adNative.loadSplashAd(adSlot, new CsjSplashListener(channel.slotId, waterfall), (int) waterfall.waitTime);
        }

        @Override
        public void loadYlh(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull String appid) {
            NativeUnifiedAD unifiedAd = new NativeUnifiedAD(context, appid, channel.slotId, new YlhSplashListener(channel.slotId, waterfall));
            // Requests a single item; onADLoaded below uses only the first.
            unifiedAd.loadData(1);
        }
    }

    public final class YlhSplashListener implements NativeADUnifiedListener {
        private final String slotId;
        private final AdWaterfall callback;
        final SplashAdManager outer = SplashAdManager.this;

        String getSlotId() {
            return slotId;
        }

        YlhSplashListener(String slotId, AdWaterfall waterfall) {
            this.slotId = slotId;
            this.callback = waterfall;
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            AdLog.log("XSplash", "YLH:onADLoaded: " + (list == null ? 0 : list.size()));
            // A null or empty list is reported as AdFailure.EMPTY rather than reaching get(0).
            if (list == null || list.size() == 0) {
                callback.onNoAd("ylh", AdFailure.EMPTY);
                return;
            }
            NativeUnifiedADData data = list.get(0);
            int adPatternType = data.getAdPatternType();
            // Only pattern types 1 and 4 are accepted; a type-2 item, for example, is logged and
            // reported as ERROR_UNSUPPORTED_PATTERN.
            if (adPatternType != 4 && adPatternType != 1) {
                AdLog.log("XSplash", "Unsupported AdPattern except [1, 4] but found " + adPatternType);
                callback.onNoAd("ylh", AdFailure.ofCode(AdFailure.ERROR_UNSUPPORTED_PATTERN));
                return;
            }
            callback.onAd("ylh", 1, new YlhSplashLoadTask(this, data));
        }

        @Override
        public void onNoAD(AdError error) {
            AdFailure failure = AdFailure.fromAdError(error);
            AdLog.log("XSplash", "YLH:onNoAD: " + failure);
            callback.onNoAd("ylh", failure);
        }
    }

    public final class CsjSplashListener implements TTAdNative.SplashAdListener {
        private final String slotId;
        private final AdWaterfall callback;
        final SplashAdManager outer = SplashAdManager.this;

        String getSlotId() {
            return slotId;
        }

        CsjSplashListener(String slotId, AdWaterfall waterfall) {
            this.slotId = slotId;
            this.callback = waterfall;
        }

        @Override
        public void onError(int code, String msg) {
            AdFailure failure = AdFailure.of(code, msg);
            AdLog.log("XSplash", "CSJ:onError: " + failure);
            callback.onNoAd("csj", failure);
        }

        @Override
        public void onTimeout() {
            // A timeout is turned into an ordinary error with code 600002, so the waterfall sees
            // it as onNoAd("csj") like any other failure.
            onError(600002, "timeout");
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            AdLog.log("XSplash", "CSJ:onADLoaded");
            // Counts as one ad; the CsjSplashLoadTask gets this listener and the ad.
            callback.onAd("csj", 1, new CsjSplashLoadTask(this, ad));
        }
    }
}
