/*
 * Turns loaded com.qq.e native ad data into a YlhSplashAd and stores it on the manager reached
 * through the listener's outer field, then signals success as "ylh". dispose destroys the ad data
 * instead.
 */
package ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class YlhSplashLoadTask extends BaseAd {
    final SplashAdManager.YlhSplashListener loader;
    final NativeUnifiedADData adData;

    public YlhSplashLoadTask(SplashAdManager.YlhSplashListener loader, NativeUnifiedADData adData) {
        this.loader = loader;
        this.adData = adData;
    }

    @Override
    public final void dispose() {
        // load hands this same adData to the holder, whose onDestroy also destroys it.
        adData.destroy();
    }

    @Override
    public final void load() {
        // The holder is set before onLoaded is called, so the listener sees the new holder.
        loader.outer.holder = new YlhSplashAd(
                loader.outer.context,
                adData,
                loader.outer.listener,
                loader.outer.createTime,
                loader.getSlotId()
                );
        loader.outer.listener.onSuccess("ylh");
    }
}
