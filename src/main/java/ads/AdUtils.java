package ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Holds statics only, and the private constructor blocks instances.
 */
public final class AdUtils {
    private AdUtils() {
    }

    /** The main image of a ylh native ad. */
    static String getImageUrl(NativeUnifiedADData data) {
        return data.getImgUrl();
    }
}
