/*
 * A full-size overlay view that plays pixel explosion effects. explode maps a target view's
 * visible rectangle into this view's coordinates, shakes the view and then shrinks and fades it.
 * It snapshots the view into a bitmap and adds a PixelExplosionAnimator whose particles are drawn
 * in onDraw. Each animator removes itself from the list when it ends, and clear drops them all at
 * once. attachTo adds a match-parent instance to an activity's content frame.
 */
package ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ExplosionView extends View {

    /**
     * Animators currently running or waiting on their start delay; onDraw draws each one in turn.
     */
    private List<PixelExplosionAnimator> animators = new ArrayList<>();
    private int[] offset = new int[2];

    public ExplosionView(Context context) {
        super(context);
        initOffset();
    }

    public ExplosionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOffset();
    }

    public ExplosionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOffset();
    }

    private void initOffset() {
        // By default the explosion area extends 32 dp beyond each side of the target, giving
        // particles room past its edges.
        Arrays.fill(offset, ViewUtils.dp(32));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each started animator draws and then invalidates this view, so onDraw keeps repeating
        // frame by frame while any animator runs.
        for (PixelExplosionAnimator a : animators) {
            a.drawFrame(canvas);
        }
    }

    public void setOffset(int dx, int dy) {
        offset[0] = dx;
        offset[1] = dy;
    }

    public void addExplosion(Bitmap bitmap, Rect bounds, long startDelay, long duration) {
        PixelExplosionAnimator a = new PixelExplosionAnimator(this, bitmap, bounds);
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal on end keeps the list from growing with finished animators that would
                // otherwise be iterated on every draw.
                animators.remove(animation);
            }
        });
        a.setStartDelay(startDelay);
        a.setDuration(duration);
        animators.add(a);
        a.start();
    }

    public void explode(final View view) {
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);

        int[] screenPos = new int[2];
        getLocationOnScreen(screenPos);

        // Subtracting this view's screen position turns the global rect into local coordinates;
        // the negative inset then grows it by offset on each side.
        bounds.offset(-screenPos[0], -screenPos[1]);
        bounds.inset(-offset[0], -offset[1]);

        // Jitters the view by up to 2.5% of its size each frame for 150 ms; for example, a 200 px
        // wide view moves at most 5 px left or right.
        ValueAnimator shake = ValueAnimator.ofFloat(0, 1).setDuration(150);
        shake.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            Random random = new Random();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rx = 0.05f;
                float ry = 0.05f;

                float dx = (random.nextFloat() - 0.5f) * view.getWidth() * rx;
                float dy = (random.nextFloat() - 0.5f) * view.getHeight() * ry;
                view.setTranslationX(dx);
                view.setTranslationY(dy);
            }
        });
        shake.start();

        // The shrink and fade begin 100 ms in, the same delay given to the explosion below, so the
        // particles appear as the view vanishes.
        view.animate()
                .setDuration(150).setStartDelay(100)
                .scaleX(0).scaleY(0).alpha(0)
                .start()
        ;

        Bitmap bitmap = ViewUtils.toBitmap(view);
        addExplosion(bitmap, bounds, 100, PixelExplosionAnimator.DURATION);
    }

    public void clear() {
        animators.clear();
        invalidate();
    }

    public static ExplosionView attachTo(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ExplosionView view = new ExplosionView(activity);
        // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole content
        // frame.
        content.addView(view, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }
}
