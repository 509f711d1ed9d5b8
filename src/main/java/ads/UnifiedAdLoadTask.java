/*
 * Filters a batch of loaded unified native ads and wraps the kept ones in UnifiedAdItem objects
 * with the feed ad's context, its policy id and the listener's slot id. They are delivered under
 * "ylh", and dispose destroys every ad in the batch.
 */
package ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UnifiedAdLoadTask extends BaseAd {

    final FeedAd.YlhFeedListener listener;
    final List ads;

    public UnifiedAdLoadTask(FeedAd.YlhFeedListener listener, List ads) {
        this.listener = listener;
        this.ads = ads;
    }

    @Override
    public final void dispose() {
        Iterator iterator = this.ads.iterator();

        while(iterator.hasNext()) {
            ((NativeUnifiedADData)iterator.next()).destroy();
        }
    }

    @Override
    public final void load() {
        List items = new ArrayList();
        Iterator iterator = this.ads.iterator();

        while(iterator.hasNext()) {
            NativeUnifiedADData data = (NativeUnifiedADData)iterator.next();
            // Ads of pattern type 2 are destroyed at once and never reach the listener, so the
            // delivered list may be empty.
            if (data.getAdPatternType() != 2) {
                items.add(
                        new UnifiedAdItem(FeedAd.getContext(this.listener.feedAd),
                                data, FeedAd.getPolicyId(this.listener.feedAd), FeedAd.YlhFeedListener.getSlotId(this.listener))
                );
            } else {
                data.destroy();
            }
        }

        FeedAd.getListener(this.listener.feedAd).onAdLoaded("ylh", items);
    }
}
