/*
 * Darkens colours toward black for a status-bar shade, and turns any Drawable into a Bitmap,
 * drawing it when it has no bitmap of its own.
 */
package ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Status-bar colours and drawable to bitmap.
 */
public class ColorUtils {

    /** The colour under a black layer of the given alpha (0-255). */
    public static int darken(int color, int alpha) {
        // keep is the share of each channel that is left. For alpha 31 it is about 0.878, so red
        // 200 becomes (int)(175.7 + 0.5) = 176; the colour's own alpha is kept.
        float keep = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5), (int) (Color.blue(color) * keep + 0.5));
    }

    /** The status-bar shade of a page colour: slightly darker. */
    public static int toStatusBarColor(int color) {
        return darken(color, 31);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so each side is at least 1 pixel.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the drawable's own bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
