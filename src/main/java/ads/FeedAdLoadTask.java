/*
 * Wraps each loaded feed ad in a FeedAdItem carrying the feed ad's policy id and the listener's
 * slot id, then delivers the list to the feed ad's listener under "csj".
 */
package ads;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeedAdLoadTask extends BaseAd {

    final FeedAd.CsjFeedListener listener;
    final List ads;

    public FeedAdLoadTask(FeedAd.CsjFeedListener listener, List ads) {
        this.listener = listener;
        this.ads = ads;
    }

    @Override
    public final void load() {
        List items = new ArrayList();
        Iterator iterator = this.ads.iterator();

        while(iterator.hasNext()) {
            TTFeedAd ad = (TTFeedAd)iterator.next();
            // Ads whose image mode is 5 or 15 are skipped, so the list may be shorter than the
            // batch, or empty.
            if (ad.getImageMode() != 5 && ad.getImageMode() != 15) {
                items.add(new FeedAdItem(ad, FeedAd.getPolicyId(this.listener.feedAd), FeedAd.CsjFeedListener.getSlotId(this.listener)));
            }
        }

        FeedAd.getListener(this.listener.feedAd).onAdLoaded("csj", items);
    }
}
