package ads;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * View helpers.
 */
public class ViewUtils {

    public static int dp(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** What the view shows now, at its current size. */
    public static Bitmap toBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The resource id the image was set from (setImageResource or XML src); 0 if none. */
    public static int getImageResId(ImageView imageView) {
        try {
            Field field = ImageView.class.getDeclaredField("mResource");
            field.setAccessible(true);
            return field.getInt(imageView);
        } catch (Exception e) {
            return 0;
        }
    }
}
