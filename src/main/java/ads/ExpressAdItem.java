/*
 * Wraps one native express template view as a closeable ad item and relays its click and close
 * events. bindView stores the event callback, renders the view and makes it the container's only
 * child. Clicks are passed on and reported with the policy id, slot id and creation time only
 * while that callback is set. onDestroy destroys the view and clears the callback.
 */
package ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public final class ExpressAdItem implements CloseableNativeAd {

    public long policyId;
    public String slotId;
    public NativeExpressADView expressView;
    public final long createTime = System.currentTimeMillis();
    public EventCallback callback;
    @Nullable
    private MessageCallback listener;

    ExpressAdItem(NativeExpressADView expressView, long policyId, String slotId) {
        this.expressView = expressView;
        this.policyId = policyId;
        this.slotId = slotId;
    }

    /**
     * Events for a different view object are ignored, as are clicks before bindView or after
     * onDestroy.
     */
    public final void onViewClicked(NativeExpressADView view) {
        if (view == this.expressView) {
            if (this.callback != null) {
                this.callback.onClick("ylh");
                AdStatsReporter.reportClick(this.policyId, this.slotId, "ylh", this.createTime);
            }
        }
    }

    /** The user closed the template view: the close listener hears it. */
    final void onViewClosed(NativeExpressADView view) {
        if (view == this.expressView && this.listener != null) {
            this.listener.onMessage("ylh");
        }
    }

    @Override
    public final void setCloseListener(@Nullable MessageCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void bindView(@NonNull AdContainer container, @NonNull List<View> views, @NonNull EventCallback callback) {
        this.callback = callback;
        this.expressView.render();
        // Clearing first keeps a reused container from holding an earlier ad view next to this
        // one; the views list is not used.
        container.removeAllViews();
        container.addView(this.expressView);
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onDestroy() {
        this.expressView.destroy();
        this.callback = null;
    }
}
