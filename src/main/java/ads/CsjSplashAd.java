/*
 * Wraps a loaded bytedance splash ad as an AdHolder. It hands out the SDK's own splash view and
 * forwards the SDK's show, click, skip and time-out callbacks to an ExposureListener and to
 * AdStatsReporter under the name "csj". Its lifecycle hooks do nothing.
 */
package ads;

import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

final class CsjSplashAd extends AdHolder implements TTSplashAd.AdInteractionListener {

    private String slotId;
    private TTSplashAd splashAd;
    private ExposureListener reporter;
    private long startTime;

    CsjSplashAd(@NonNull TTSplashAd splashAd, ExposureListener reporter, long startTime, String slotId) {
        this.splashAd = splashAd;
        this.reporter = reporter;
        this.startTime = startTime;
        this.slotId = slotId;
    }

    @Override
    public final View getView() {
        View view = splashAd.getSplashView();
        // The interaction listener is attached here, not in the constructor, so callbacks are
        // wired only once getView has been called.
        splashAd.setSplashInteractionListener(this);
        return view;
    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onDestroy() {

    }

    @Override
    public final void onAdClicked(final View view, int type) {
        reporter.onClick("csj");
        // Stats carry the load start time, the slot id and this holder's createdAt, so click
        // timing can be measured from both points.
        AdStatsReporter.reportClick(startTime, slotId, "csj", createdAt);
    }

    @Override
    public final void onAdShow(final View view, int type) {
        reporter.onShow("csj");
        AdStatsReporter.reportExposure(startTime, slotId, "csj", createdAt);
    }

    @Override
    public final void onAdSkip() {
        // A skip ends the splash with autoSkip true; onAdTimeOver below ends it with false.
        reporter.onExposure("csj", true);
    }

    @Override
    public final void onAdTimeOver() {
        reporter.onExposure("csj", false);
    }
}
