/*
 * Completes a csj banner load. load() takes the SDK's banner view, routes its interaction events
 * to the listener and hides the dislike icons inside it. It then installs the view as the outer
 * BannerAd's view and reports success as "csj".
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTBannerAd;

/**
 * The loaded csj banner: loading installs its view as the banner's ad view.
 */
final class CsjBannerAdapter extends BaseAd {
    private final BannerAd.CsjListener listener;
    private final TTBannerAd bannerAd;

    CsjBannerAdapter(BannerAd.CsjListener listener, TTBannerAd bannerAd) {
        this.listener = listener;
        this.bannerAd = bannerAd;
    }

    @Override
    public void load() {
        View view = bannerAd.getBannerView();
        bannerAd.setBannerInteractionListener(listener);
        if (view instanceof ViewGroup) {
            BannerAd.hideDislikeIcons((ViewGroup) view);
        }
        // The view must be set before onSuccess, since the success handler reads getAdView().
        BannerAd.setAdView(listener.getOuter(), view);
        BannerAd.getListener(listener.getOuter()).onSuccess("csj");
    }
}
