/*
 * Draws an ImageView clipped to a rounded rectangle. draw() paints an opaque rounded rect as a
 * mask, then draws the image into a SRC_IN layer so only pixels inside the mask remain. onLayout()
 * keeps the rectangle matched to the view's size, and the corner radius comes from an XML
 * attribute or a density-scaled default.
 */
package ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView2 extends ImageView {

    private final RectF rect = new RectF();

    /**
     * Corner radius in pixels; the code-only constructor scales this 8 by density, so 8 * 2.0 = 16
     * px on a density-2 screen.
     */
    private float radius = 8.0f;

    private final Paint maskPaint = new Paint();
    private final Paint fillPaint = new Paint();

    public RoundedImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public RoundedImageView2(Context context) {
        super(context);

        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        fillPaint.setAntiAlias(true);
        // Only the alpha of the mask matters to SRC_IN, so any opaque color would work here.
        fillPaint.setColor(0xffffffff);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.RoundImageView);
            radius = a.getDimension(AppResources.Styleable.RoundImageView_rect_adius, radius);
            a.recycle();
        } else {
            float density = getResources().getDisplayMetrics().density;
            radius = radius * density;
        }
    }

    /**
     * Takes pixels, not dp, and redraws at once.
     */
    public void setRectRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int w = getWidth();
        final int h = getHeight();

        rect.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer receives the rounded mask. The inner layer, saved with the SRC_IN paint,
        // receives the image and is composited onto the mask when restore() pops it.
        canvas.saveLayer(rect, fillPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
