/*
 * Builds feed ad requests for one policy and turns each source's reply into a waterfall result.
 * buildListener hands out a FeedLoader, whose loadCsj and loadYlh start an SDK request for one
 * channel using the context, ad count and size set on this object. Each SDK listener then reports
 * either onAd, with the item count and a load task wrapping the list, or onNoAd with an AdFailure,
 * tagged "csj" or "ylh". The template listener also keeps weak references to items so per-view SDK
 * events can be routed back to them.
 */
package ads;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Keep
public class FeedAd extends BasePolicy {
    Context context;
    /**
     * Null unless setAdSize ran; loadYlh then falls back to pixel sizes from the channel extras.
     */
    FeedAdSize adSize;

    private FeedAdCallback listener;
    /**
     * Request size used by both sources; setAdCount keeps it at least 1.
     */
    int adCount = 3;

    @Keep
    public FeedAd(@NonNull Context context, long policyId) {
        super(policyId);
        this.context = context;
    }

    public static FeedAd create(@NonNull Context context, long policyId) {
        return new FeedAd(context, policyId);
    }

    public FeedAd setAdSize(@NonNull FeedAdSize adSize) {
        this.adSize = adSize;
        return this;
    }

    public FeedAd setAdCount(@IntRange(from = 1) int adCount) {
        // The annotation only warns at build time, so counts below 1 are replaced here:
        // setAdCount(0) or setAdCount(-5) leaves 3, while setAdCount(5) keeps 5.
        if (adCount <= 0) {
            adCount = 3;
        }
        this.adCount = adCount;
        return this;
    }

    public FeedAd setListener(FeedAdCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected final PolicyListener buildListener() {
        return new FeedLoader();
    }

    static FeedAdCallback getListener(FeedAd ad) {
        return ad.listener;
    }

    static Context getContext(FeedAd ad) {
        return ad.context;
    }

    /** The id the items report their stats under. */
    static long getPolicyId(FeedAd ad) {
        return ad.policyId;
    }

    final class FeedLoader extends AbstractPolicyListener {

        @Override
        public void onError(AdFailure failure) {
            // Policy-level failures reach the callback under the tag "empty" rather than a source
            // tag; setListener must have run first, since listener is used without a null check.
            listener.onAdError("empty", failure);
        }

        @Override
        public void loadCsj(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull TTAdManager manager) {
            // The csj request asks for adCount items with a fixed 690x388 accepted image size and
            // deep links on; the adSize from setAdSize is not used here.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(channel.slotId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 388)
                    .setAdCount(adCount)
                    .build();
            TTAdNative adNative = manager.createAdNative(context);
            adNative.loadFeedAd(adSlot, new CsjFeedListener(channel.slotId, waterfall));
        }

        @Override
        public void loadYlh(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull String appid) {
            // subtype picks the request kind: 2, also the default when the extra is missing, loads
            // self-render items, 1 loads template views, and any other value, say 3, fails at once
            // through onNoAd with code 600008.
            int subtype = channel.extra.optInt("subtype", 2);
            if (subtype == 2) {
                AdLog.log("XFeed", "requestYLHSelfRender2: " + channel.slotId);
                NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, appid, channel.slotId, new YlhFeedListener(channel.slotId, waterfall));
                nativeUnifiedAD.loadData(adCount);
            } else if (subtype == 1) {
                AdLog.log("XFeed", "requestYLHNativeTemplate: " + channel.slotId);
                ADSize adSize;
                // With no adSize and no extras this gives 1280x720; FeedAdSize.ofWidth(300) gives
                // ADSize(300, -2), passing the AUTO_HEIGHT marker through unchanged.
                if (FeedAd.this.adSize == null) {
                    int pixelW = channel.extra.optInt("ylh_pixel_w", 1280);
                    int pixelH = channel.extra.optInt("ylh_pixel_h", 720);
                    adSize = new ADSize(pixelW, pixelH);
                } else {
                    adSize = new ADSize(FeedAd.this.adSize.width, FeedAd.this.adSize.height);
                }
                NativeExpressAD nativeExpressAD = new NativeExpressAD(
                        context,
                        adSize,
                        appid,
                        channel.slotId,
                        new YlhTemplateListener(channel.slotId, waterfall));
                nativeExpressAD.setVideoPlayPolicy(2);
                nativeExpressAD.loadAD(adCount);
            } else {
                waterfall.onNoAd("ylh", AdFailure.of(600008, "unknown subtype: " + subtype));
            }
        }
    }

    /**
     * Self-render listener: hands the whole loaded list to the waterfall as one UnifiedAdLoadTask,
     * or converts the SDK error into an AdFailure.
     */
    public final class YlhFeedListener implements NativeADUnifiedListener {
        private final String slotId;
        private final AdWaterfall callback;

        final FeedAd feedAd = FeedAd.this;

        static String getSlotId(YlhFeedListener listener) {
            return listener.slotId;
        }

        YlhFeedListener(String slotId, AdWaterfall waterfall) {
            this.slotId = slotId;
            this.callback = waterfall;
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            AdLog.log("XFeed", "YLH feed loaded: " + list.size());
            // The list size is reported as the count, so an empty list still goes through onAd
            // with a count of 0.
            callback.onAd("ylh", list.size(), new UnifiedAdLoadTask(this, list));
        }

        @Override
        public void onNoAD(AdError error) {
            AdFailure failure = AdFailure.of(error.getErrorCode(), error.getErrorMsg());
            AdLog.log("XFeed", "YLH feed error: " + failure);
            callback.onNoAd("ylh", failure);
        }
    }

    /**
     * Same pattern for csj feed results, wrapping the list in a FeedAdLoadTask; errors arrive as a
     * code and message instead of an AdError.
     */
    public final class CsjFeedListener implements TTAdNative.FeedAdListener {
        private final String slotId;
        private final AdWaterfall callback;

        final FeedAd feedAd = FeedAd.this;

        static String getSlotId(CsjFeedListener listener) {
            return listener.slotId;
        }

        public CsjFeedListener(String slotId, AdWaterfall waterfall) {
            this.slotId = slotId;
            this.callback = waterfall;
        }

        @Override
        public void onError(int code, String msg) {
            AdFailure failure = AdFailure.of(code, msg);
            AdLog.log("XFeed", "CSJ feed error: " + failure);
            callback.onNoAd("csj", failure);
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            AdLog.log("XFeed", "CSJ feed loaded: " + list.size());
            callback.onAd("csj", list.size(), new FeedAdLoadTask(this, list));
        }
    }

    /**
     * Listener shared by every template view from one load; since exposure, close and click arrive
     * per NativeExpressADView, it keeps weak references to ExpressAdItems in views and matches
     * events to them.
     */
    public final class YlhTemplateListener extends LoggingNativeAdListener {

        private final String slotId;
        private final AdWaterfall callback;
        /**
         * Exposed through getViews; weak references keep this listener from holding items alive,
         * and cleared entries are pruned during each event sweep.
         */
        private final List<WeakReference<ExpressAdItem>> views = new ArrayList<>();

        final FeedAd feedAd = FeedAd.this;

        static String getSlotId(YlhTemplateListener listener) {
            return listener.slotId;
        }

        static List<WeakReference<ExpressAdItem>> getViews(YlhTemplateListener listener) {
            return listener.views;
        }

        public YlhTemplateListener(String slot, AdWaterfall callback) {
            this.slotId = slot;
            this.callback = callback;
        }

        @Override
        public void onADExposure(NativeExpressADView view) {
            // Iterator.remove drops cleared references mid-loop without a
            // ConcurrentModificationException. Only an item whose expressView is this same view,
            // compared by identity, and that has a callback reports the show and an exposure stat
            // with its own policy, slot and createTime.
            for (Iterator<WeakReference<ExpressAdItem>> iterator = views.iterator(); iterator.hasNext(); ) {
                WeakReference<ExpressAdItem> adItemWeakReference = iterator.next();
                ExpressAdItem adItem = adItemWeakReference.get();
                if (adItem != null) {
                    if (view == adItem.expressView && adItem.callback != null) {
                        adItem.callback.onShow("ylh");
                        AdStatsReporter.reportExposure(adItem.policyId, adItem.slotId, "ylh", adItem.createTime);
                    }
                } else {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            AdLog.log("XFeed", "YLH template feed loaded: " + list.size());
            callback.onAd("ylh", list.size(), new ExpressAdLoadTask(this, list));
        }

        @Override
        public void onNoAD(AdError error) {
            AdFailure failure = AdFailure.of(error.getErrorCode(), error.getErrorMsg());
            AdLog.log("XFeed", "YLH template feed error: " + failure);
            callback.onNoAd("ylh", failure);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            // Unlike exposure, close is passed with the view to every live item's onViewClosed;
            // clicks below work the same way.
            for (Iterator<WeakReference<ExpressAdItem>> iterator = views.iterator(); iterator.hasNext(); ) {
                WeakReference<ExpressAdItem> adItemWeakReference = iterator.next();
                ExpressAdItem adItem = adItemWeakReference.get();
                if (adItem != null) {
                    adItem.onViewClosed(nativeExpressADView);
                } else {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            for (Iterator<WeakReference<ExpressAdItem>> iterator = views.iterator(); iterator.hasNext(); ) {
                WeakReference<ExpressAdItem> adItemWeakReference = iterator.next();
                ExpressAdItem adItem = adItemWeakReference.get();
                if (adItem != null) {
                    adItem.onViewClicked(nativeExpressADView);
                } else {
                    iterator.remove();
                }
            }
        }
    }
}
