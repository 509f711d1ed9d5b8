/*
 * Turns a loaded bytedance splash ad into a CsjSplashAd and stores it on the manager reached
 * through the listener's outer field, then signals success as "csj".
 */
package ads;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public final class CsjSplashLoadTask extends BaseAd {
    final SplashAdManager.CsjSplashListener loader;
    final TTSplashAd splashAd;

    public CsjSplashLoadTask(SplashAdManager.CsjSplashListener loader, TTSplashAd splashAd) {
        this.loader = loader;
        this.splashAd = splashAd;
    }

    @Override
    public final void load() {
        // The holder is assigned before onSuccess so the listener already sees the new holder when
        // notified.
        loader.outer.holder = new CsjSplashAd(
                this.splashAd,
                loader.outer.listener,
                loader.outer.createTime,
                loader.getSlotId()
        );
        loader.outer.listener.onSuccess("csj");
    }
}
