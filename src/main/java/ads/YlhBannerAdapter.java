/*
 * Turns a loaded native ad into the banner's view and reports success. dispose frees the ad data.
 */
package ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * The loaded ylh native ad: loading builds the banner view for the banner's style.
 */
final class YlhBannerAdapter extends BaseAd {
    private final BannerAd.YlhListener listener;
    private final NativeUnifiedADData data;

    YlhBannerAdapter(BannerAd.YlhListener listener, NativeUnifiedADData data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void load() {
        BannerAd banner = listener.getOuter();
        // The ICON style gets the icon container and every other style the image container. The
        // view is set before onSuccess, so listeners find it in place.
        BannerAd.setAdView(banner, BannerAd.getStyle(banner) == BannerAd.AdStyle.ICON
                ? BannerAd.YlhListener.buildIconContainer(listener, data)
                : BannerAd.YlhListener.buildImageContainer(listener, data));
        BannerAd.getListener(banner).onSuccess("ylh");
    }

    @Override
    public void dispose() {
        data.destroy();
    }
}
