/*
 * Draws a copy of a bitmap whose chosen corners are clipped to a radius and shows it as this
 * view's image. Corners are picked by OR-ing the CORNER_ bit flags, and each set bit fills one
 * corner's pair of radii in the array that Path.addRoundRect reads.
 */
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows a bitmap with some of its corners rounded.
 */
public class RoundedImageView extends ImageView {
    /**
     * Bit flags, one bit each, so any set of corners is their sum or OR (for example 15 is all
     * four).
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param radius  corner radius in pixels
     * @param corners the CORNER_ flags of the corners to round, e.g. 12 for the two bottom ones
     */
    public void setRoundedBitmap(Bitmap bitmap, int radius, int corners) {
        // A new ARGB_8888 bitmap of the same size is drawn into, so the corners cut away stay
        // transparent and the source bitmap is left as it is.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float[] radii = new float[8];
        // The order follows Path.addRoundRect's radii array, which goes clockwise from top-left:
        // top-left, top-right, bottom-right, bottom-left. It is not the order of the flag values.
        int[] flags = {CORNER_TOP_LEFT, CORNER_TOP_RIGHT, CORNER_BOTTOM_RIGHT, CORNER_BOTTOM_LEFT};
        for (int i = 0; i < flags.length; i++) {
            if ((corners & flags[i]) != 0) {
                // Each corner takes an x and a y radius. For example, corners = 12 (BOTTOM_LEFT |
                // BOTTOM_RIGHT) matches i = 2 and i = 3, so it sets radii[4..7] and leaves the top
                // corners square.
                radii[2 * i] = radius;
                radii[2 * i + 1] = radius;
            }
        }
        Path path = new Path();
        // The rounded rectangle covers the whole bitmap; the paint's shader fills it with the
        // source pixels, and CLAMP only matters at the edges.
        path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radii, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        setImageBitmap(out);
    }
}
