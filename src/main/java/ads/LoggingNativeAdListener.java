/*
 * Implements every callback of the com.qq.e native express ad listener by logging only the
 * callback's name under one tag. The ad list, views and error passed in are never read, so it
 * traces event order without handling any of it.
 */
package ads;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class LoggingNativeAdListener implements NativeExpressAD.NativeExpressADListener {
    /**
     * One tag shared by every log call below, so all these events can be filtered together.
     */
    private static final String TAG = "MyNativeExpressADListen";

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Only the event name is logged, not how many ads arrived in the list.
        AdLog.log(TAG, "onADLoaded: ");
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        AdLog.log(TAG, "onRenderFail: ");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        AdLog.log(TAG, "onRenderSuccess: ");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        AdLog.log(TAG, "onADExposure: ");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        AdLog.log(TAG, "onADClicked: ");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        AdLog.log(TAG, "onADClosed: ");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        AdLog.log(TAG, "onADLeftApplication: ");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        AdLog.log(TAG, "onADOpenOverlay: ");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        AdLog.log(TAG, "onADCloseOverlay: ");
    }

    @Override
    public void onNoAD(AdError adError) {
        // The no-ad case is logged without the code or message held in adError.
        AdLog.log(TAG, "onNoAD: ");
    }
}
