package ads;

import android.content.Context;
import android.util.TypedValue;

import com.master.booster.BoostApplication;

/**
 * Screen size and unit conversion; the forms without a Context use the application's.
 */
public class ScreenUtils2 extends ScreenUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics2(context));
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth() {
        return getScreenWidth(BoostApplication.getAppContext());
    }

    public static int getScreenHeight() {
        return getScreenHeight(BoostApplication.getAppContext());
    }

    public static int getDensityDpi() {
        return getDisplayMetrics2(BoostApplication.getAppContext()).densityDpi;
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics2(context).density;
    }

    /** Screen width in dp for the given density. */
    public static int getWidthDp(Context context, float density) {
        return (int) (getScreenWidth(context) / density);
    }
}
