package ads;

import android.app.Activity;

/**
 * Shows a full-screen slot (the lock screen's interstitials) as soon as its ad is there.
 */
public final class AdLauncher {
    private static final DuadLoader.AdLoadListener SHOW = new DuadLoader.AdLoadListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailed(String reason) {
            AdLog.log(DuadLoader.TAG, "launch failed: " + reason);
        }
    };

    /** Shows the slot's ad, loading it first when none is ready. */
    public static void showAd(Activity activity, int slotId) {
        DuadLoader.getInstance().loadAdWithContainer(activity, slotId, null, SHOW, null);
    }

    /** Shows the slot's ad only when one is loaded already. */
    public static void showAdIfReady(Activity activity, int slotId) {
        if (DuadLoader.getInstance().isReady(slotId)) {
            showAd(activity, slotId);
        }
    }
}
