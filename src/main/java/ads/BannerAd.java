/*
 * Banner ad bound to a policy id. BasePolicy.load walks a copied waterfall and calls the Loader
 * for each channel. The Loader requests a csj banner or a ylh native ad, and that channel's
 * listener feeds results back to the waterfall through onAd or onNoAd, each wrapped in a
 * channel-specific adapter. Show and click callbacks go to the AdEventListener and to
 * AdStatsReporter, along with the time the request started. A loaded ylh ad is kept in nativeAd so
 * onResume and onDestroy reach it. setListener should be called before load, because callbacks
 * call the listener directly and it starts out null.
 */
package ads;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BannerAd extends BasePolicy implements AdLifecycle {
    private final Context context;
    private final AdStyle style;
    /**
     * A new Loader is built for every load() call, so each request gets fresh per-channel
     * listeners.
     */
    final class Loader extends AbstractPolicyListener {
        @Override
        public final void onError(AdFailure error) {
            // The failure is reported under the channel name "empty" rather than under a real
            // channel.
            getListener(BannerAd.this).onFailed("empty", error);
        }

        @Override
        public final void loadCsj(@NonNull AdWaterfall policy, @NonNull AdChannel ch, @NonNull TTAdManager manager) {
            TTAdNative adNative = manager.createAdNative(getContext(BannerAd.this));
            // Image style asks for 600x500 and icon style for 640x100, with exactly one ad per
            // request.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(ch.slotId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(getStyle(BannerAd.this) == AdStyle.IMAGE ? 600 : 640,
                            getStyle(BannerAd.this) == AdStyle.IMAGE ? 500 : 100)
                    .setAdCount(1)
                    .build();
            adNative.loadBannerAd(adSlot, new CsjListener(ch.slotId, policy));
        }

        @Override
        public final void loadYlh(@NonNull AdWaterfall policy, @NonNull AdChannel ch, @NonNull String appId) {
            NativeUnifiedAD adPool = new NativeUnifiedAD(BannerAd.getContext(BannerAd.this),
                    appId, ch.slotId, new YlhListener(ch.slotId, policy));
            // Requests a single ad; YlhListener.onADLoaded uses only the first item of the
            // returned list.
            adPool.loadData(1);
        }
    }

    private AdEventListener listener;
    private View adView;

    @Keep
    public BannerAd(@NonNull Context context, @NonNull AdStyle style, long policyId) {
        super(policyId);
        this.context = context;
        this.style = style;
    }


    @Keep
    public enum AdStyle {
        ICON,
        IMAGE;
    }

    @Keep
    public static BannerAd createImageBanner(Context context, long policyId) {
        return new BannerAd(context, AdStyle.IMAGE, policyId);
    }

    @Keep
    public static BannerAd createIconBanner(Context context, long policyId) {
        return new BannerAd(context, AdStyle.ICON, policyId);
    }

    @Override
    protected final PolicyListener buildListener() {
        return new Loader();
    }

    private NativeUnifiedADData nativeAd = null;

    @Keep
    public void setListener(@Nullable AdEventListener listener) {
        if (listener == null) {
            this.listener = DEFAULT_LISTENER;
        } else {
            this.listener = listener;
        }
    }

    @Keep
    @Nullable
    public View getAdView() {
        return adView;
    }

    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public static Context getContext(BannerAd ad) {
        return ad.context;
    }

    public static View setAdView(BannerAd ad, View adView) {
        return ad.adView = adView;
    }

    public static AdEventListener getListener(BannerAd ad) {
        return ad.listener;
    }

    public static AdStyle getStyle(BannerAd ad) {
        return ad.style;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3 dp at density
     * 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
     */
    public static int dpToPx(Context c, float dpValue) {
        final float density = c.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Handles both the load result and the show and click events of one csj slot request.
     * startTime is taken when the listener is created, which is when the request is issued, and
     * the stats reports measure from that moment.
     */
    public final class CsjListener implements TTAdNative.BannerAdListener, TTBannerAd.AdInteractionListener {
        private final AdWaterfall policy;
        private final String codeId;
        private final long startTime = System.currentTimeMillis();
        BannerAd getOuter() {
            return BannerAd.this;
        }

        CsjListener(String codeId, AdWaterfall policy) {
            this.codeId = codeId;
            this.policy = policy;
        }

        @Override
        public final void onAdClicked(View view, int code) {
            getListener(BannerAd.this).onClick("csj");
            AdStatsReporter.reportClick(policyId, codeId, "csj", startTime);
        }

        @Override
        public final void onAdShow(View view, int type) {
            getListener(BannerAd.this).onShow("csj");
            AdStatsReporter.reportShow(policyId, codeId, "csj", startTime);

        }

        @Override
        public final void onBannerAdLoad(TTBannerAd ttBannerAd) {
            // Passes exactly one ad to the waterfall, wrapped in an adapter that can reach this
            // listener for its events.
            policy.onAd("csj", 1, new CsjBannerAdapter(this, ttBannerAd));
        }

        @Override
        public final void onError(int code, String message) {
            AdFailure error = AdFailure.of(code, message);
            policy.onNoAd("csj", error);
        }
    }

    /**
     * Counterpart of CsjListener for ylh. It takes the load result from NativeUnifiedAD and the
     * exposure and click events that come through setNativeAdEventListener in the container
     * builders.
     */
    public final class YlhListener implements NativeADEventListener, NativeADUnifiedListener {
        private final AdWaterfall policy;
        private final String codeId;
        private final long startTime = System.currentTimeMillis();

        @Override
        public final void onADExposed() {
            getListener(BannerAd.this).onShow("ylh");
            AdStatsReporter.reportShow(policyId, codeId, "ylh", startTime);
        }

        @Override
        public final void onADClicked() {
            getListener(BannerAd.this).onClick("ylh");
            AdStatsReporter.reportClick(policyId, codeId, "ylh", startTime);
        }

        @Override
        public final void onADError(AdError error) {

        }

        @Override
        public final void onADStatusChanged() {

        }

        YlhListener(String codeId, AdWaterfall policy) {
            this.codeId = codeId;
            this.policy = policy;
        }

        @Override
        public final void onADLoaded(List<NativeUnifiedADData> list) {
            // A null or empty list counts as a no-fill with the shared EMPTY failure, so the
            // waterfall can move to its next channel.
            if (list == null || list.isEmpty()) {
                policy.onNoAd("ylh", AdFailure.EMPTY);
                return;
            }
            NativeUnifiedADData data = list.get(0);
            int patternType = data.getAdPatternType();
            // Only pattern types 1 and 4 are accepted; any other type is reported as
            // ERROR_UNSUPPORTED_PATTERN instead of being shown.
            if (patternType != 4 && patternType != 1) {
                Logger.debug("XBanner", "Unsupported AdPattern except [1, 4] but found " + patternType);
                policy.onNoAd("ylh", AdFailure.ofCode(AdFailure.ERROR_UNSUPPORTED_PATTERN));
            } else {
                // Stored before handing off, so the outer onResume and onDestroy act on the ad
                // actually delivered.
                nativeAd = data;
                policy.onAd("ylh", 1, new YlhBannerAdapter(this, data));
            }
        }

        @Override
        public final void onNoAD(AdError error) {
            policy.onNoAd("ylh", AdFailure.fromAdError(error));
        }

        /**
         * Inflates the icon banner layout, fills in the title and description, and loads the icon
         * through the SDK-wide image loader, so AdSdk init must have run. It then marks title,
         * description and icon as clickable. Binding plus setNativeAdEventListener is what routes
         * exposure and click events back to this YlhListener.
         */
        public static NativeAdContainer buildIconContainer(final YlhListener nativeCallback, NativeUnifiedADData data) {
            LayoutInflater inflater = LayoutInflater.from(getContext(nativeCallback.getOuter()));
            NativeAdContainer contentView = (NativeAdContainer) inflater.inflate(AppRes.LayoutRes.xad_icon_banner_view, null);
            AdSdk.ImageLoader imageLoader = AdSdk.getInstance().imageLoader;
            TextView title = (TextView) contentView.findViewById(AppRes.IdRes.tv_native_ad_title);
            TextView desc = (TextView) contentView.findViewById(AppRes.IdRes.tv_native_ad_desc);

            title.setText(data.getTitle());
            desc.setText(data.getDesc());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(title);
            clickableViews.add(desc);

            ImageView iv = (ImageView) contentView.findViewById(AppRes.IdRes.iv_native_icon);
            imageLoader.loadImage(data.getIconUrl(), iv);
            clickableViews.add(iv);
            data.bindAdToView(getContext(nativeCallback.getOuter()), contentView, null, clickableViews);
            data.setNativeAdEventListener(nativeCallback);
            return contentView;
        }
        public static NativeAdContainer buildImageContainer(final YlhListener nativeCallback, NativeUnifiedADData data) {
            LayoutInflater inflater = LayoutInflater.from(getContext(nativeCallback.getOuter()));
            NativeAdContainer contentView = (NativeAdContainer) inflater.inflate(AppRes.LayoutRes.xad_image_banner_view, null);


            AdSdk.ImageLoader imageLoader = AdSdk.getInstance().imageLoader;
            ImageView bigImage = (ImageView) contentView.findViewById(AppRes.IdRes.iv_native_image);

            // The large image is loaded only for IMAGE style and hidden otherwise. It is still
            // added to the clickable views in both cases.
            if (getStyle(nativeCallback.getOuter()) == AdStyle.IMAGE) {
                bigImage.setVisibility(View.VISIBLE);
                imageLoader.loadImage(AdUtils.getImageUrl(data), bigImage);
            } else {
                bigImage.setVisibility(View.GONE);
            }

            TextView title = (TextView) contentView.findViewById(AppRes.IdRes.tv_native_ad_title);
            TextView desc = (TextView) contentView.findViewById(AppRes.IdRes.tv_native_ad_desc);


            title.setText(data.getTitle());
            desc.setText(data.getDesc());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(bigImage);
            clickableViews.add(title);
            clickableViews.add(desc);

            ImageView iv = (ImageView) contentView.findViewById(AppRes.IdRes.iv_native_icon);
            imageLoader.loadImage(data.getIconUrl(), iv);
            clickableViews.add(iv);
            data.bindAdToView(getContext(nativeCallback.getOuter()), contentView, null, clickableViews);
            data.setNativeAdEventListener(nativeCallback);
            return contentView;
        }

        BannerAd getOuter() {
            return BannerAd.this;
        }
    }

    /**
     * Checks only direct children of the group. An ImageView whose resource equals tt_dislike_icon
     * is made INVISIBLE, so it keeps its layout space. The same group is returned for chaining.
     */
    public static View hideDislikeIcons(ViewGroup viewGroup) {
        int childViewNum = viewGroup.getChildCount();
        for (int index = 0; index < childViewNum; index++) {
            View childView = viewGroup.getChildAt(index);
            if (childView instanceof ImageView) {
                ImageView img = (ImageView) childView;

                if (ViewUtils.getImageResId(img) == AppRes.DrawableRes.tt_dislike_icon) {
                    childView.setVisibility(View.INVISIBLE);
                }
            }
        }
        return viewGroup;
    }
}
