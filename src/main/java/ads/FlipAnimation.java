/*
 * Rotates a view about the Y axis around a given center point over 800 ms. After the midpoint the
 * angle is shifted so that it stays within plus or minus 90 degrees. An optional listener receives
 * every frame's interpolated progress.
 */
package ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private Camera camera;

    private final float centerX;
    private final float centerY;
    private final boolean reverse;

    private Listener listener;

    /**
     * Creates a 3D flip animation between two views.
     *
     * @param centerX 应用角度变换的中心location点X
     * @param centerY 应用角度变换的中心location点Y
     * @param reverse true则从0-90-180，否则从180-90-0
     */
    public FlipAnimation(float centerX, float centerY, boolean reverse) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
        this.setDuration(800);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null)
            listener.onProgress(interpolatedTime);
        float fromDegree = 0;
        float toDegree = 0;
        // With reverse true, the angle runs from 0 to 180; otherwise it runs from 360 to 180.
        if (reverse) {
            fromDegree = 0;
            toDegree = 180;
        } else if (!reverse) {
            fromDegree = 360;
            toDegree = 180;
        }
        // 0->180逐步上升 / 360->180逐步下降
        float degrees = fromDegree + ((toDegree - fromDegree) * interpolatedTime);
        // 过半后显示背面，角度减去180
        boolean isBackVisible = interpolatedTime > 0.5f;
        // For example, with reverse at t = 0.75 the raw angle is 135, which becomes -45; at t =
        // 0.25 it stays 45.
        if (isBackVisible) {
            degrees -= 180;
        }
        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0, 0, 0);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting to the origin before the rotation and back after it makes the rotation pivot on
        // (centerX, centerY) instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation relies on initialize having run
        // first, as the Animation framework does before drawing.
        camera = new Camera();
    }

    public interface Listener {
        /**
         * 通告当前动画进度
         *
         * @param factor 0-1.0f
         */
        void onProgress(float factor);
    }
}
