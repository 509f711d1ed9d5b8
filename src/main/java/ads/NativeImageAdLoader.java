/*
 * Shows a BannerAd by adding its view to the container once AdLoader.tryShow() has passed its
 * checks. hasAd() requires both the banner and its view. start() only records the request through
 * AdLoader.start(), and setAdMode() stores a style in adMode.
 */
package ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public class NativeImageAdLoader extends BaseAdLoader {
    private BannerAd adObject;
    private BannerAd.AdStyle adMode = BannerAd.AdStyle.IMAGE;

    @Override
    public BasePolicy getAd() {
        return getAdObject();
    }

    public NativeImageAdLoader(int sid) {
        super(sid);
    }

    protected boolean hasAd() {
        return adObject != null && adObject.getAdView() != null;
    }

    public BasePolicy getAdObject() {
        return adObject;
    }

    public void setAdMode(BannerAd.AdStyle style) {
        this.adMode = style;
    }

    @Override
    public void start(Activity activity, int position, @NonNull ViewGroup container, DuadLoader.AdLoadListener listener) {
        super.start(activity, position, container, listener);
    }

    @Override
    protected void showAd() {
        // Base tryShow() has already checked that the container is present and empty.
        containerRef.get().addView(adObject.getAdView());
    }
}
