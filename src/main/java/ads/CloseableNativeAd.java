/*
 * Native ad item that also takes an optional listener, told when the ad is closed.
 */
package ads;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

@Keep
public interface CloseableNativeAd extends NativeAdBinder {

    void setCloseListener(@Nullable MessageCallback callback);
}
