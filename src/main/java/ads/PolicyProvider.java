/*
 * Supplies the fallback policy text that AdSdk init parses when no policy has been stored.
 */
package ads;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public interface PolicyProvider {
    @NonNull
    String getDefaultPolicy();
}
