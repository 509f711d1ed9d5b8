package ads;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Universal Image Loader's fail reason, under the name the ad cards use.
 */
public class ImageFailReason extends FailReason {
    public ImageFailReason(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
