/*
 * A ValueAnimator that turns a bitmap into a 15 by 15 grid of colored particles flying out from
 * the center of a bounds rectangle. The animated value runs from 0 to 1.4 on an accelerating
 * curve. On each drawFrame call from the host view's onDraw, every particle maps that value onto
 * its own delayed, shortened timeline to get its position, radius and fade. The host view is then
 * invalidated to request the next frame.
 */
package ads;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class PixelExplosionAnimator extends ValueAnimator {

    private static final float OVERSHOOT_SCALE = 1.4f;

    /**
     * Package-visible and not final; ExplosionView passes it as the explosion length, and the
     * constructor applies it as the default duration.
     */
    static long DURATION = 800L;
    private static final Interpolator INTERPOLATOR = new AccelerateInterpolator(0.6f);

    private static final float MAX_RADIUS = ViewUtils.dp(5);
    private static final float SPREAD = ViewUtils.dp(20);
    private static final float BASE_RADIUS = ViewUtils.dp(2);
    private static final float MIN_RADIUS = ViewUtils.dp(1);

    private View view;

    private Rect bounds;
    private Particle[] particles;

    private Paint paint = new Paint();

    public PixelExplosionAnimator(View view, Bitmap bitmap, Rect bounds) {
        this.bounds = new Rect(bounds);

        // Sampling skips an edge band. The width is split into w + 2 = 17 steps, so a 170 px
        // bitmap gives xStep 10 and samples at x = 10 through 150. A bitmap under 17 px wide gives
        // xStep 0, and every column samples x = 0.
        int w = 15, h = 15;
        particles = new Particle[w * h];

        Random random = new Random(System.currentTimeMillis());

        int xStep = bitmap.getWidth() / (w + 2);
        int yStep = bitmap.getHeight() / (h + 2);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                particles[y * w + x] = createParticle(bitmap.getPixel((x + 1) * xStep, (y + 1) * yStep), random);
            }
        }

        this.view = view;

        setFloatValues(0, OVERSHOOT_SCALE);
        setInterpolator(INTERPOLATOR);
        setDuration(DURATION);
    }

    private Particle createParticle(int color, Random random) {
        Particle p = new Particle();

        p.color = color;
        p.radius = BASE_RADIUS;
        // About one particle in five may end up to MAX_RADIUS; the rest end between MIN_RADIUS and
        // BASE_RADIUS, so they shrink as time passes.
        if (random.nextFloat() < 0.2f) {
            p.maxRadius = BASE_RADIUS + (MAX_RADIUS - BASE_RADIUS) * random.nextFloat();
        } else {
            p.maxRadius = MIN_RADIUS + (BASE_RADIUS - MIN_RADIUS) * random.nextFloat();
        }

        float nextFloat = random.nextFloat();
        // size is 20 to 38% of the bounds height, enlarged by up to a further 20% unless the
        // shared nextFloat is under 0.2.
        p.size = ((float) bounds.height()) * (0.2f + random.nextFloat() * 0.18f);
        p.size = nextFloat < 0.2f ? p.size : p.size + p.size * 0.2f * random.nextFloat();
        // speed spans ±0.9 of the bounds height. It stays full when nextFloat is under 0.2, is
        // scaled by 0.6 below 0.8, and by 0.3 otherwise. For example, height 100 and random 0.9
        // give 72, and nextFloat 0.5 cuts it to 43.2.
        p.speed = ((float) bounds.height()) * (random.nextFloat() - 0.5f) * 1.8f;
        p.speed = nextFloat < 0.2f ? p.speed : (nextFloat < 0.8f ? p.speed * 0.6f : p.speed * 0.3f);
        p.drag = p.size * 4.0f / p.speed;
        p.gravity = -p.drag / p.speed;
        // Start points scatter inside a SPREAD-sized square centered on the bounds.
        p.x = p.originX = bounds.centerX() + SPREAD * (random.nextFloat() - 0.5f);
        p.y = p.originY = bounds.centerY() + SPREAD * (random.nextFloat() - 0.5f);
        // delay trims up to 14% from the start of the timeline and tail up to 40% from its end, so
        // particles appear and vanish at different moments.
        p.delay = random.nextFloat() * 0.14f;
        p.tail = random.nextFloat() * 0.4f;
        p.alpha = 1.0f;

        return p;
    }

    @SuppressWarnings ("ConstantConditions")
    public boolean drawFrame(Canvas canvas) {
        // Returns false and draws nothing until the animator has been started.
        if (!isStarted()) {
            return false;
        } else {
            // The animated value is a Float, since the range was set with setFloatValues.
            float time = (Float) getAnimatedValue();

            for (Particle p : particles) {
                p.update(time);

                if (p.alpha > 0) {
                    paint.setColor(p.color);
                    paint.setAlpha((int) (Color.alpha(p.color) * p.alpha));
                    canvas.drawCircle(p.x, p.y, p.radius, paint);
                }
            }

            // Invalidates the whole view, so its onDraw calls this again on the next frame for as
            // long as the animator is started.
            view.invalidate();

            return true;
        }
    }

    @Override
    public void start() {
        super.start();
        // Invalidates just the bounds area so the host view draws the first frame.
        view.invalidate(bounds);
    }

    class Particle {
        int color;

        float originX;
        float originY;
        float x;
        float y;
        float size;
        float speed;
        float gravity;
        float drag;
        float delay;
        float tail;
        float radius;
        float maxRadius;
        float alpha;

        private Particle() {}

        @SuppressWarnings ("PointlessArithmeticExpression")
        public void update(float time) {
            // For example, time 0.7 gives localTime 0.5; with delay 0.1 and tail 0.2 it lies in
            // the window and rescales to (0.5 - 0.1) / 0.7 ≈ 0.571.
            float localTime = time / OVERSHOOT_SCALE;
            // Outside its own window the particle is hidden, and drawFrame skips it.
            if (localTime < delay || localTime > 1 - tail) {
                alpha = 0;
                return;
            }

            localTime = (localTime - delay) / (1 - delay - tail);

            float scaledTime = localTime * OVERSHOOT_SCALE;

            // Fully opaque until 70% of local time, then fading linearly to 0 at 1.
            alpha = 1.0f - Math.max(0, localTime - 0.7f) / 0.3f;
            float offset = scaledTime * speed;
            x = originX + offset;
            // Because drag = 4·size/speed and gravity = -drag/speed, this reduces to y = originY -
            // 4·size·t·(1 - t) with t = scaledTime. Each particle rises one size at t = 0.5,
            // returns to originY at t = 1 and drops below it up to t = 1.4, whatever the sign of
            // speed.
            y = (float) (originY - gravity * Math.pow(offset, 2)) - offset * drag;
            // Radius moves linearly from BASE_RADIUS toward maxRadius, reaching it at scaledTime 1
            // and overshooting up to 1.4.
            radius = BASE_RADIUS + (maxRadius - BASE_RADIUS) * scaledTime;
        }
    }
}
