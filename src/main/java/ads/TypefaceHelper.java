/*
 * Loads a font from assets the first time an index is asked for and returns that same Typeface
 * afterwards. The lock keeps two threads from loading one font twice.
 */
package ads;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's fonts from assets, loaded once: 0 = Cleaner_fonts, 1 = FjallaOne-Regular.
 */
public class TypefaceHelper {

    private static final String[] FONTS = {"Cleaner_fonts.ttf", "FjallaOne-Regular.ttf"};

    private static final Typeface[] CACHE = new Typeface[FONTS.length];

    public static synchronized Typeface getTypeface(Context context, int index) {
        if (CACHE[index] == null) {
            CACHE[index] = Typeface.createFromAsset(context.getAssets(), FONTS[index]);
        }
        return CACHE[index];
    }
}
