/*
 * Forwards interaction events from one feed ad to the caller's EventCallback under "csj" and
 * reports each to AdStatsReporter with the item's policy id, slot id and creation time.
 */
package ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

final class FeedAdInteractionListener implements TTNativeAd.AdInteractionListener {

    final FeedAdItem item;
    final EventCallback callback;

    FeedAdInteractionListener(FeedAdItem item, EventCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void onAdClicked(View view, TTNativeAd ad) {
        this.callback.onClick("csj");
        AdStatsReporter.reportClick(this.item.policyId, this.item.slotId, "csj", this.item.createTime);
    }

    /**
     * A creative click is handled exactly like a plain click, so it is reported as a click too.
     */
    @Override
    public final void onAdCreativeClick(View view, TTNativeAd ad) {
        this.onAdClicked(view, ad);
    }

    @Override
    public final void onAdShow(TTNativeAd ad) {
        this.callback.onShow("csj");
        AdStatsReporter.reportShow(this.item.policyId, this.item.slotId, "csj", this.item.createTime);
    }
}
