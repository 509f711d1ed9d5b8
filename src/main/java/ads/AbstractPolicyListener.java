/*
 * Supplies default channel loaders that report no fill straight back to the waterfall, so a
 * subclass overrides only the networks it can serve; loadNice is final and always reports no fill.
 */
package ads;

import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdManager;

public abstract class AbstractPolicyListener implements PolicyListener {

    @Override
    public final void loadNice(@NonNull AdWaterfall waterfall) {
        waterfall.onNoAd("nice", AdFailure.ofCode(AdFailure.ERROR_NO_FILL));
    }

    @Override
    public void loadCsj(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull TTAdManager manager) {
        waterfall.onNoAd("csj", AdFailure.ofCode(AdFailure.ERROR_NO_FILL));
    }

    @Override
    public void loadYlh(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull String appId) {
        waterfall.onNoAd("ylh", AdFailure.ofCode(AdFailure.ERROR_NO_FILL));
    }

    @Override
    public void loadCsjExt(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull TTAdManager manager) {
        waterfall.onNoAd("csj_ext", AdFailure.ofCode(AdFailure.ERROR_NO_FILL));
    }
}
