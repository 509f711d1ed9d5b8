/*
 * Callback that receives one string of message content.
 */
package ads;

import android.support.annotation.Keep;

@Keep
public interface MessageCallback {
    void onMessage(String content);
}
