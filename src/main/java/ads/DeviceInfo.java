/*
 * Each static method reads one device value from the platform and returns a fixed fallback string
 * when a service or value is missing.
 */
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device values sent as query parameters with the SDK's requests. Each one is "" when unknown.
 */
final class DeviceInfo {
    static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    static String getUserAgent(Context context) {
        // Uses the runtime's http.agent property, or "Android" when it is unset; the context is
        // not consulted.
        return System.getProperty("http.agent", "Android");
    }

    static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** Needs READ_PHONE_STATE; without it (or on newer systems) the IMEI is left out. */
    static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getDeviceId();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String getLocale(Context context) {
        // Formatted as language and country, for example en_US.
        return Locale.getDefault().toString();
    }

    static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A device with no connected network gives "none", not ""; a connected one gives its type
        // name in lower case, for example "wifi".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Lowercasing with Locale.US keeps the result independent of the device language.
        return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase(Locale.US);
    }
}
