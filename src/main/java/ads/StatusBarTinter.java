package ads;

import android.app.Activity;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;

/**
 * Colours the status bar of a page whose root is a DrawerLayout.
 */
public class StatusBarTinter {

    /** The colour is darkened by a black layer of alpha (0-255), as the other status bars are. */
    public static void tintDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        int tinted = ColorUtils.darken(color, alpha);
        drawerLayout.setStatusBarBackgroundColor(tinted);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(tinted);
        }
    }
}
