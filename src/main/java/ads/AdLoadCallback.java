/*
 * Reports whether a load succeeded, naming the channel that answered or carrying the failure.
 */
package ads;

import android.support.annotation.Keep;

@Keep
public interface AdLoadCallback {

    void onSuccess(String channel);

    void onFailed(String channel, AdFailure error);
}
