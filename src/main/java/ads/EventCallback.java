/*
 * Receives show and click events tagged with the name of the serving channel.
 */
package ads;

import android.support.annotation.Keep;

@Keep
public interface EventCallback {

    void onShow(String channel);

    void onClick(String channel);
}
