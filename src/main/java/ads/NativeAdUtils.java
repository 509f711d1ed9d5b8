package ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;

final class NativeAdUtils {
    /** The main image of a ylh native ad. */
    static String getImageUrl(NativeUnifiedADData data) {
        return data.getImgUrl();
    }
}
