/*
 * Completes an interstitial load: load installs a YlhShower around the interstitial's ad and then
 * signals success under "ylh", so the shower is in place before listeners hear of it. dispose
 * destroys that ad.
 */
package ads;

public final class YlhInterstitialLoadTask extends BaseAd {

    final InterstitialAd.YlhInterstitialListener listener;

    public YlhInterstitialLoadTask(InterstitialAd.YlhInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public final void dispose() {
        InterstitialAd.getYlhAd(this.listener.interstitialAd).destroy();
    }

    @Override
    public final void load() {
        InterstitialAd.setShower(this.listener.interstitialAd, new InterstitialAd.YlhShower(InterstitialAd.getYlhAd(this.listener.interstitialAd)));
        InterstitialAd.getEventListener(this.listener.interstitialAd).onSuccess("ylh");
    }
}
