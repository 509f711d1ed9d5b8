/*
 * Turns a batch of loaded express template views into ExpressAdItem objects and hands them to the
 * feed ad's listener under "ylh"; dispose destroys every view in the batch instead.
 */
package ads;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExpressAdLoadTask extends BaseAd {

    final FeedAd.YlhTemplateListener listener;
    final List views;

    public ExpressAdLoadTask(FeedAd.YlhTemplateListener listener, List views) {
        this.listener = listener;
        this.views = views;
    }

    @Override
    public final void dispose() {
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            ((NativeExpressADView)iterator.next()).destroy();
        }
    }

    /**
     * Each item gets the feed ad's policy id and the listener's slot id. A weak reference to it
     * goes into the listener's list, so that list does not keep items alive. The listener receives
     * the list even when it is empty.
     */
    @Override
    public final void load() {
        List objects = new ArrayList();
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            NativeExpressADView view = (NativeExpressADView) iterator.next();
            ExpressAdItem item = new ExpressAdItem(
                    view,
                    FeedAd.getPolicyId(this.listener.feedAd),
                    FeedAd.YlhTemplateListener.getSlotId(this.listener));
            FeedAd.YlhTemplateListener.getViews(this.listener).add(new WeakReference(item));
            objects.add(item);
        }

        FeedAd.getListener(this.listener.feedAd).onAdLoaded("ylh", objects);
    }
}
