/*
 * Adds an event-listener slot that reportClose() clears, and reportNoAd(), which reports a load
 * failure as noxad- followed by the failure's code.
 */
package ads;

public abstract class BaseAdLoader extends AdLoader<BasePolicy> {
    protected AdEventListener adListener;

    public BaseAdLoader(int sid) {
        super(sid);
    }

    @Override
    public void reportClose() {
        super.reportClose();
        if (adListener != null) {
            adListener = null;
        }
    }

    protected void reportNoAd(AdFailure failure) {
        reportError("noxad-" + failure.code);
    }
}
