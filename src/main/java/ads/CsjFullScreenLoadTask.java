/*
 * On load, wraps the full-screen video in a shower bound to the loader's InterstitialAd and slot
 * id, installs it, and reports success as "csj_ext".
 */
package ads;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * The loaded csj full-screen video: loading makes it the interstitial's shower.
 */
final class CsjFullScreenLoadTask extends BaseAd {
    private final InterstitialAd.CsjInterstitialLoader loader;
    private final TTFullScreenVideoAd videoAd;

    CsjFullScreenLoadTask(InterstitialAd.CsjInterstitialLoader loader, TTFullScreenVideoAd videoAd) {
        this.loader = loader;
        this.videoAd = videoAd;
    }

    @Override
    public void load() {
        InterstitialAd ad = loader.interstitialAd;
        // The shower is installed before onSuccess so that the success handler can show the ad.
        InterstitialAd.setShower(ad, ad.new CsjFullScreenShower(loader.slotId, videoAd));
        InterstitialAd.getEventListener(ad).onSuccess("csj_ext");
    }
}
