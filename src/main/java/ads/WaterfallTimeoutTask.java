/*
 * Runs on the main looper when a waterfall's wait time ends: the first still-available channel
 * that already has a held ad wins, so channels still loading are passed over. With none, the
 * waterfall fails with code 600002; both notify calls do nothing once it has finished.
 */
package ads;

final class WaterfallTimeoutTask implements Runnable {
    final AdWaterfall waterfall;

    WaterfallTimeoutTask(AdWaterfall waterfall) {
        this.waterfall = waterfall;
    }

    @Override
    public final void run() {
        for (AdChannel ch : waterfall.channels) {
            if (ch.available) {
                String channel = ch.channel;
                Disposable ad = waterfall.pendingAds.get(channel);
                if (null != ad) {
                    waterfall.notifySuccess(channel, ad);
                    return;
                }
            }
        }
        waterfall.notifyFailure(AdFailure.ofCode(600002));
    }
}
