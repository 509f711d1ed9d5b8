package ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion to pixels.
 */
public class DisplayUtils extends ScreenUtils2 {

    public static int dipToPx(Context context, int dip) {
        return dpToPx(context, dip);
    }

    public static int spToPx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics2(context));
    }
}
