/*
 * Answers installed-app questions through the package manager. isInstalled asks
 * PackageUtils.getPackageInfo with the caller's Context, while getAppIcon uses the application
 * Context and turns a missing package into null.
 */
package ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.master.booster.BoostApplication;

/**
 * Installed-app lookups.
 */
public class IconLoader {

    public static boolean isInstalled(Context context, String packageName) {
        return PackageUtils.getPackageInfo(context, packageName) != null;
    }

    /** Null when the app is not installed. */
    public static Drawable getAppIcon(String packageName) {
        try {
            return BoostApplication.getAppContext().getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
