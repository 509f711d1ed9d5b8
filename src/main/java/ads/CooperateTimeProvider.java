/*
 * Reads a time stamp published by another installed package through its content provider. It
 * builds the provider URI from the package name and calls a named method through
 * ContentResolver.call. An IllegalArgumentException, a SecurityException or a null reply becomes
 * 0, so callers can read 0 as meaning no usable peer. The two methods differ only in the method
 * name they call and the bundle key they read.
 */
package ads;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class CooperateTimeProvider {

    private static final String TAG = "CooperateSharedPrefsHelper";

    private static final String PROVIDER_SUFFIX = ".DuCandyCooProvider";

    private static final String CONTENT_SCHEME = "content://";

    public static long getDuCandyTimeStamp(Context context, String packageName) {
        // The authority is the package name followed by PROVIDER_SUFFIX, so each peer package is
        // reached at its own provider.
        Uri uri = Uri.parse(CONTENT_SCHEME + packageName
                + PROVIDER_SUFFIX);
        Bundle bundle = null;
        try {
            bundle = context.getContentResolver().call(uri, "get_du_candy_time_stamp",
                    null, null);
        } catch (IllegalArgumentException e) {
            // Both caught exceptions are logged only in debug builds; any other exception type
            // propagates to the caller.
            if (AppConfig.DEBUG) {
                Logger.error(TAG, "Get Du Candy Time Stamp Exception: ", e);
            }
        } catch (SecurityException e) {
            if (AppConfig.DEBUG) {
                Logger.error(TAG, "Get Du Candy Time Stamp Exception: ", e);
            }
        }
        if (bundle == null) {
            return 0;
        }
        // Bundle.getLong returns 0 when the key is absent, so a reply without the key also reads
        // as no time stamp.
        return bundle.getLong("du_candy_time_stamp_key");
    }

    public static long getDuCandyLastTimeStamp(Context context, String packageName) {
        Uri uri = Uri.parse(CONTENT_SCHEME + packageName
                + PROVIDER_SUFFIX);
        Bundle bundle = null;
        try {
            bundle = context.getContentResolver().call(uri, "get_du_candy_last_time_stamp",
                    null, null);
        } catch (IllegalArgumentException e) {
            if (AppConfig.DEBUG) {
                Logger.error(TAG, "Get Du Candy Last Time Stamp Exception: ", e);
            }
        } catch (SecurityException e) {
            if (AppConfig.DEBUG) {
                Logger.error(TAG, "Get Du Candy Last Time Stamp Exception: ", e);
            }
        }
        if (bundle == null) {
            return 0;
        }
        // Same fallback as above: a missing key gives 0.
        return bundle.getLong("du_candy_last_time_stamp_key");
    }
}
