/*
 * Event listener that adds an exposure callback carrying a source tag and a boolean flag.
 */
package ads;

import android.support.annotation.Keep;

@Keep
public interface ExposureListener extends AdEventListener {

    void onExposure(String tag, boolean reserved);
}
