/*
 * Adapts one unified native ad to NativeAdInfo, passing text and image lookups to it and
 * forwarding resume and destroy; pause does nothing. bindView binds the ad to the container with
 * the context captured at construction. It then attaches a UnifiedAdEventListener that carries the
 * callback and this item's ids.
 */
package ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

final class UnifiedAdItem implements NativeAdInfo {

    @NonNull
    private NativeUnifiedADData nativeAd;
    long policyId;
    String slotId;
    final long createTime;
    private Context context;

    UnifiedAdItem(Context context, @NonNull NativeUnifiedADData nativeAd, long policyId, String slotId) {
        this.createTime = System.currentTimeMillis();
        this.context = context;
        this.nativeAd = nativeAd;
        this.policyId = policyId;
        this.slotId = slotId;
    }

    @Override
    public final String getTitle() {
        return this.nativeAd.getTitle();
    }

    @Override
    public final void bindView(@NonNull AdContainer container, @NonNull List<View> views, @NonNull EventCallback callback) {
        this.nativeAd.bindAdToView(this.context, container, null, views);
        this.nativeAd.setNativeAdEventListener(new UnifiedAdEventListener(this, callback));
    }

    @Override
    public final String getDescription() {
        return this.nativeAd.getDesc();
    }

    @Override
    public final String getImageUrl() {
        return AdUtils.getImageUrl(this.nativeAd);
    }

    @Override
    public final String getIconUrl() {
        // Pattern type 1 uses the ad's icon URL; every other type falls back to the image URL that
        // AdUtils picks.
        return this.nativeAd.getAdPatternType() == 1 ? this.nativeAd.getIconUrl() : AdUtils.getImageUrl(this.nativeAd);
    }

    @Override
    public final void onResume() {
        this.nativeAd.resume();
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
        this.nativeAd.destroy();
    }

    @Override
    public final int getPatternType() {
        // App ads report 4, everything else 0.
        return this.nativeAd.isAppAd() ? 4 : 0;
    }
}
