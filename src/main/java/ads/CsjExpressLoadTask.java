package ads;

/**
 * The rendered csj express interstitial: loading makes it the interstitial's shower.
 */
final class CsjExpressLoadTask extends BaseAd {
    private final InterstitialAd.CsjExpressShower shower;

    CsjExpressLoadTask(InterstitialAd.CsjExpressShower shower) {
        this.shower = shower;
    }

    @Override
    public void load() {
        InterstitialAd.setShower(shower.interstitialAd, shower);
        InterstitialAd.getEventListener(shower.interstitialAd).onSuccess("csj");
    }

    @Override
    public void dispose() {
        shower.expressAd.destroy();
    }
}
