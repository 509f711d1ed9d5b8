/*
 * Callbacks the waterfall drives: one load method per channel kind, each answering through the
 * waterfall's onAd or onNoAd, and onError for a final failure. A channel that never answers holds
 * back lower channels until the timeout, if one was posted.
 */
package ads;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.bytedance.sdk.openadsdk.TTAdManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface PolicyListener
{
    void onError(AdFailure error);

    void loadNice(@NonNull AdWaterfall waterfall);

    void loadCsj(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull TTAdManager manager);

    void loadYlh(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull String appId);

    void loadCsjExt(@NonNull AdWaterfall waterfall, @NonNull AdChannel channel, @NonNull TTAdManager manager);
}
