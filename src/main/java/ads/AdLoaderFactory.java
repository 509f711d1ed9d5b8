/*
 * Chooses the loader for a slot from AdManager's ad type: FeedAd, SplashAdManager and
 * InterstitialAd map to CardAdLoader, SplashAd and ActivityAdLoader, and any other type, null
 * included, throws.
 */
package ads;

public class AdLoaderFactory {

    public static AdLoader create(int sid) {
        Class<?> type = AdManager.getAdTypeForSlot(sid);
        if (FeedAd.class.equals(type)) {
            return new CardAdLoader(sid);
        } else if (SplashAdManager.class.equals(type)) {
            return new SplashAd(sid);
        } else if (InterstitialAd.class.equals(type)) {
            return new ActivityAdLoader(sid);
        } else {
            throw new RuntimeException("Unknown ad type: " + type + " for sid: " + sid);
        }
    }
}
