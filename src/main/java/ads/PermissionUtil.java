package ads;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks for showing the overlay cleaner window.
 */
public class PermissionUtil {

    /** Below API 23 the overlay permission is granted at install. */
    public static boolean canShowWindow(Context context) {
        return Build.VERSION.SDK_INT < 23 || canDrawOverlays(context);
    }

    @TargetApi(23)
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** The pop-up window app-op that some ROMs keep apart from the overlay setting. */
    @TargetApi(23)
    public static boolean hasExtraPermission(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, context.getApplicationInfo().uid,
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
