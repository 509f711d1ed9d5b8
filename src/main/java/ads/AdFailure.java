/*
 * Immutable error value made of a numeric code and an optional message. The constructor is
 * private, so every instance comes from the static factories. Codes in the 8000xx range and the
 * 6000xx range are predefined here, while fromAdError passes through whatever code and message an
 * AdError carries.
 */
package ads;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.qq.e.comm.util.AdError;

/**
 * 广告错误信息
 */
@Keep
public class AdFailure {

    public static final int ERROR_NONE = 800000;
    public static final int ERROR_TIMEOUT = 800001;
    public static final int ERROR_NETWORK = 800002;

    public static final int ERROR_NO_FILL = 600001;
    public static final int ERROR_PARSE = 600002;
    public static final int ERROR_EMPTY = 600003;
    public static final int ERROR_LOAD = 600004;
    public static final int ERROR_SHOW = 600005;
    public static final int ERROR_UNSUPPORTED_PATTERN = 600006;
    public static final int ERROR_CLOSED = 600007;
    public static final int ERROR_EXPIRED = 600008;

    public final int code;
    @Nullable
    public final String message;

    private AdFailure(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * NONE and EMPTY are shared instances built with an empty message, so callers reuse them
     * instead of allocating a new failure each time.
     */
    public static final AdFailure NONE = ofCode(ERROR_NONE);

    public static final AdFailure EMPTY = ofCode(ERROR_EMPTY);

    public static AdFailure ofCode(int code) {
        return of(code, "");
    }

    /**
     * Any int is accepted, including values equal to the constants above; a null message is
     * allowed and toString then prints it as null.
     */
    public static AdFailure of(int code, String message) {
        return new AdFailure(code, message);
    }

    public static AdFailure fromAdError(AdError adError) {
        return AdFailure.of(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    @NonNull
    public String toString() {
        return "XError:{err=" + code + "; msg=" + message + "}";
    }

}
