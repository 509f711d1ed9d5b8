/*
 * Reads screen size, density and orientation from a Context's display metrics, and converts dp or
 * sp values to pixels.
 */
package ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.master.booster.BoostApplication;

/**
 * Screen size and unit conversion. All sizes are in pixels, not dp; the forms without a Context use
 * the application's.
 */
public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Returns a Configuration.ORIENTATION_* constant read from the current configuration.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Scales by density and truncates toward zero. For example, 10 dp at density 2.75 gives 27.5,
     * which is returned as 27.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    /**
     * Uses the scaled density, so the user's font size setting changes the result.
     */
    public static int spToPx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics(context));
    }

    public static int getScreenWidth() {
        return getScreenWidth(BoostApplication.getAppContext());
    }

    public static int getScreenHeight() {
        return getScreenHeight(BoostApplication.getAppContext());
    }

    public static int getDensityDpi() {
        return getDisplayMetrics(BoostApplication.getAppContext()).densityDpi;
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /** Screen width in dp for the given density. */
    public static int getWidthDp(Context context, float density) {
        // Truncates the result. For example, 1080 px at density 2.75 is 392.7, which is returned
        // as 392. The density is passed in rather than read from the metrics.
        return (int) (getScreenWidth(context) / density);
    }
}
