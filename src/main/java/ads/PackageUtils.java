/*
 * Looks up installed packages through the package manager. getPackageInfo(Context, String) and
 * getAppInfo turn NameNotFoundException into null, while the signed getPackageInfo passes the
 * exception on. Results are wrapped as InstalledApp or SignedPackage. getInstalledApps is the only
 * instance method and is reached through the shared INSTANCE from getInstance.
 */
package ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.master.booster.BoostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed-package lookups; the forms without a Context use the application's.
 */
public class PackageUtils {

    private static final PackageUtils INSTANCE = new PackageUtils();

    public static PackageUtils getInstance() {
        return INSTANCE;
    }

    private static PackageManager packageManager() {
        return BoostApplication.getAppContext().getPackageManager();
    }

    /** Null when the package is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The package with its signatures. */
    public static SignedPackage getPackageInfo(String packageName) throws PackageManager.NameNotFoundException {
        // Asks for GET_SIGNATURES so the wrapped PackageInfo carries the signing certificates; a
        // missing package throws to the caller.
        return new SignedPackage(packageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES));
    }

    /** Null when the package is not installed. */
    public static InstalledApp getAppInfo(String packageName) {
        try {
            return new InstalledApp(packageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public List<InstalledApp> getInstalledApps(boolean includeSystem) {
        List<InstalledApp> apps = new ArrayList<>();
        for (ApplicationInfo info : packageManager().getInstalledApplications(0)) {
            // Apps flagged as system are dropped unless includeSystem is set. Updated system apps
            // still carry FLAG_SYSTEM, so they are dropped too, although InstalledApp marks them
            // as not system.
            if (includeSystem || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(new InstalledApp(info));
            }
        }
        return apps;
    }

    public static class SignedPackage {
        private final Signature[] signatures;

        SignedPackage(PackageInfo info) {
            signatures = info.signatures;
        }

        public Signature[] getSignatures() {
            return signatures;
        }
    }
}
