/*
 * Forwards one unified native ad's exposure and click events to the caller's EventCallback under
 * "ylh". Each is also reported to AdStatsReporter with the item's policy id, slot id and creation
 * time, while errors and status changes are ignored.
 */
package ads;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

final class UnifiedAdEventListener implements NativeADEventListener {

    final UnifiedAdItem item;
    final EventCallback callback;

    UnifiedAdEventListener(UnifiedAdItem item, EventCallback callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void onADClicked() {
        this.callback.onClick("ylh");
        AdStatsReporter.reportClick(this.item.policyId, this.item.slotId, "ylh", this.item.createTime);
    }

    @Override
    public final void onADError(AdError error) {
    }

    @Override
    public final void onADExposed() {
        this.callback.onShow("ylh");
        AdStatsReporter.reportShow(this.item.policyId, this.item.slotId, "ylh", this.item.createTime);
    }

    @Override
    public final void onADStatusChanged() {
    }
}
