/*
 * Holds a package name and a Context, and looks up that package's display label and icon only when
 * asked. If PackageUtils returns no PackageInfo, the name falls back to the package name and the
 * icon to the platform's default app icon.
 */
package ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class AppInfo {
    private Context context;
    private String packageName;

    private AppInfo() {

    }

    public static AppInfo create(Context context, String packageName) {
        AppInfo appInfo = new AppInfo();
        appInfo.context = context;
        appInfo.packageName = packageName;
        return appInfo;
    }

    /**
     * No result is stored in the object; each call asks PackageUtils again.
     */
    public String getAppName() {
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context, packageName);
        if (packageInfo == null) {
            return packageName;
        } else {
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
    }

    public Drawable getAppIcon() {
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context, packageName);
        if (packageInfo == null) {
            return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        } else {
            return packageInfo.applicationInfo.loadIcon(context.getPackageManager());
        }
    }

    public String getPackageName() {
        return packageName;
    }
}
