/*
 * Receives a feed load result, either a non-null list of bindable items or an AdFailure, each with
 * a source tag.
 */
package ads;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.util.List;

@Keep
public interface FeedAdCallback {

    void onAdLoaded(String tag, @NonNull List<NativeAdBinder> nativeAdBinders);

    void onAdError(String tag, AdFailure error);
}
