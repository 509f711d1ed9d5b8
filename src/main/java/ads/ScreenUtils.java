package ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * All sizes are in pixels, not dp.
 */
public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics2(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics2(context).widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Returns one of the Configuration.ORIENTATION_* constants.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
