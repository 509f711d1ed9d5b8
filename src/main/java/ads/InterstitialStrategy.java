/*
 * Loads an interstitial from one of three channels for an InterstitialAd and reports each outcome
 * back to the AdWaterfall that asked. Each load method builds the SDK request and hands the SDK
 * callback to an inner class of the InterstitialAd, which keeps the loaded ad and shows it. This
 * class holds nothing but the ad it serves. A policy-level failure in onError goes to the ad's
 * event listener under the name "empty".
 */
package ads;

import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

/**
 * Starts an interstitial's channels: csj as an express interstitial (offered to the waterfall once
 * rendered), ylh as a unified interstitial and csj_ext as a full-screen video.
 */
final class InterstitialStrategy extends AbstractPolicyListener {
    private final InterstitialAd ad;

    InterstitialStrategy(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onError(AdFailure error) {
        InterstitialAd.getEventListener(ad).onFailed("empty", error);
    }

    /**
     * Every csj request asks for one ad, allows deep links and accepts a 1080 by 1920 image; only
     * the slot id comes from the channel.
     */
    private AdSlot slot(AdChannel channel) {
        return new AdSlot.Builder().setCodeId(channel.slotId).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).setAdCount(1).build();
    }

    @Override
    public void loadCsj(@NonNull final AdWaterfall waterfall, @NonNull final AdChannel channel, @NonNull TTAdManager manager) {
        manager.createAdNative(ad.activity).loadInteractionExpressAd(slot(channel), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                waterfall.onNoAd("csj", AdFailure.of(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported to the waterfall as no fill, the same way an
                // SDK error is reported.
                if (ads == null || ads.isEmpty()) {
                    waterfall.onNoAd("csj", AdFailure.EMPTY);
                    return;
                }
                TTNativeExpressAd expressAd = ads.get(0);
                // Only the first ad is used. The shower is set as the interaction listener before
                // render() so that it receives the render callbacks, and the ad reaches the
                // waterfall through it rather than here.
                InterstitialAd.CsjExpressShower shower = ad.new CsjExpressShower(channel.slotId, waterfall, expressAd);
                expressAd.setExpressInteractionListener(shower);
                expressAd.render();
            }
        });
    }

    @Override
    public void loadYlh(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull String appId) {
        // The new unified interstitial replaces any earlier one in ad.ylhAd before loadAD() starts
        // the request; results go to the ad's YlhInterstitialListener.
        ad.ylhAd = new UnifiedInterstitialAD(ad.activity, appId, channel.slotId,
                ad.new YlhInterstitialListener(channel.slotId, waterfall));
        ad.ylhAd.loadAD();
    }

    @Override
    public void loadCsjExt(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull TTAdManager manager) {
        // csj_ext uses the same slot settings as csj but loads a full-screen video, with results
        // going to the ad's CsjInterstitialLoader.
        manager.createAdNative(ad.activity).loadFullScreenVideoAd(slot(channel),
                ad.new CsjInterstitialLoader(channel.slotId, waterfall));
    }
}
