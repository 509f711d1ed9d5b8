package ads;

import android.os.Build;

/**
 * ROM checks.
 */
public class VersionUtil {

    /** MIUI asks for its own "display pop-up windows" permission on top of the overlay one. */
    public static boolean needsExtraPermission() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
