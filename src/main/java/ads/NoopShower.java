package ads;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Shower used before any interstitial has loaded: showing does nothing.
 */
final class NoopShower implements InterstitialAd.Shower {
    @Override
    public void show(@NonNull Activity activity) {
    }
}
