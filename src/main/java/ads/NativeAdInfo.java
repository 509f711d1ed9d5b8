/*
 * Bindable native ad that also exposes title, description, image and icon URLs and a pattern type,
 * one of the PATTERN_ constants.
 */
package ads;

import android.support.annotation.Keep;

@Keep
public interface NativeAdInfo extends NativeAdBinder {

    int PATTERN_TEXT = 0;
    int PATTERN_SINGLE_IMAGE = 2;
    int PATTERN_GROUP_IMAGE = 3;
    int PATTERN_VIDEO = 4;
    int PATTERN_SELF_RENDER = 5;

    String getTitle();

    String getDescription();

    String getImageUrl();

    String getIconUrl();

    int getPatternType();

}
