/*
 * Single listener type that receives both show and click events and load success or failure.
 */
package ads;

import android.support.annotation.Keep;

@Keep
public interface AdEventListener extends EventCallback, AdLoadCallback {
}
