package ads;

import com.qq.e.ads.nativ.NativeUnifiedADData;

final class AdUtils2 {
    /** The main image of a ylh native ad. */
    static String getImageUrl(NativeUnifiedADData data) {
        return NativeAdUtils.getImageUrl(data);
    }
}
