/*
 * Draws three outlined chevron arrows followed by a hint string, and sweeps a bright-to-faint
 * white linear gradient across both to make a repeating shine. init sizes the paint and measures
 * the text once. onMeasure picks the view size, and onSizeChanged builds the arrow paths, the text
 * origin and the gradient shader. onDraw strokes the arrows and then fills the text with the same
 * shaded paint. A ValueAnimator moves the shader's local matrix on each run, and while running is
 * set the inner handler calls start() again after each run ends.
 */
package com.lemon.sweetcandy.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import ads.SweetCandyR;
import ads.TypefaceHelper;
import ads.ScreenUtils;

/*****************************************************************************************************
 * * 糖果滑动解锁
 *****************************************************************************************************/

public class SlideUnSweetHintView extends View {

    /**
     * One sweep lasts 1600 ms; with the equal restart delay in RestartHandler, the shine moves for
     * 1.6 s and then pauses for 1.6 s.
     */
    private static final int ANIMATION_DURATION = 1600;
    /**
     * Near-opaque white at the start of the span, fading to faint white by 30% and staying faint
     * to the end; MIRROR tiling flips every other tile, so bright edges recur every two spans.
     */
    private static final float[] gradientPositions = {0, .3f, 1};
    private static final int[] gradientColors = {0xe6ffffff, 0x30ffffff, 0x30ffffff};

    /**
     * Static, so all instances share these pixel sizes; every init rewrites them from dp using
     * that instance's context.
     */
    private static int strokeWidth;
    private static int arrowWidth;
    private static int arrowHeight;
    private static int textGap;
    private static int defaultTextSize;
    private static int shineOffset;


    private static final int ARROW_COUNT = 3;

    private int textX = 0;
    private int textY = 0;

    private Context context;
    private Path[] arrowPaths;

    private Paint paint;

    private Matrix matrix;
    /**
     * Null until the first updateLayout; the update listener skips frames until then, and
     * drawArrows needs it to exist, so a layout pass must come before drawing.
     */
    private Shader shader;
    private ValueAnimator animator;

    /**
     * Measured once in init; a null or empty hint leaves it all zero, which turns off text drawing
     * and drops the text from the measured width.
     */
    private Rect textBounds;
    private String hintText;

    private RestartHandler handler;

    private int viewWidth, viewHeight;
    private int contentWidth;

    /**
     * True between start() and stop() or reset(); the end listener posts a restart only while it
     * is set.
     */
    private boolean running;
    private Paint.FontMetrics fontMetrics;

    public SlideUnSweetHintView(Context context) {
        super(context);
        init(context, null);
    }

    public SlideUnSweetHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;

        handler = new RestartHandler();


        strokeWidth = ScreenUtils.dpToPx(this.context, 1);
        arrowWidth = ScreenUtils.dpToPx(this.context, 10);
        arrowHeight = ScreenUtils.dpToPx(this.context, 18);

        textGap = ScreenUtils.dpToPx(this.context, 8);
        defaultTextSize = ScreenUtils.dpToPx(this.context, 22);
        shineOffset = ScreenUtils.dpToPx(this.context, 14);
        paint = new Paint();

        paint.setAntiAlias(true);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        matrix = new Matrix();
        arrowPaths = new Path[ARROW_COUNT];

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (shader == null)
                    return;
                float value = (float) animation.getAnimatedValue();
                setGradientPositionByProgress(value);
                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (handler != null && running) {
                    handler.sendEmptyMessageDelayed(RestartHandler.MSG_RESTART,
                            RestartHandler.RESTART_DELAY);
                }
            }
        });

        textBounds = new Rect();

        paint.setStyle(Paint.Style.FILL);

        if (attrs == null) {
            // Without attrs hintText stays null, so only the arrows are drawn.
            paint.setTextSize(ScreenUtils.spToPx(this.context, 20));
            paint.setColor(0xffffffff);
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    SweetCandyR.styleable.SlideUnSweetHintView);
            hintText = a.getString(SweetCandyR.styleable.SlideUnSweetHintView_hintText);

            // When the attribute is absent the size falls back to 22 dp in pixels and the colour
            // to opaque white; the TypedArray is recycled after the three reads.
            float textSize = a.getDimension(SweetCandyR.styleable.SlideUnSweetHintView_hintTextSize,
                    defaultTextSize);
            int textColor = a
                    .getColor(SweetCandyR.styleable.SlideUnSweetHintView_hintTextColor, 0xffffffff);
            a.recycle();

            paint.setTextSize(textSize);
            paint.setColor(textColor);
        }
        // The typeface is set before measuring, so textBounds matches the glyphs onDraw renders.
        paint.setTypeface(TypefaceHelper.getTypeface(this.context, 1));
        fontMetrics = paint.getFontMetrics();
        if (!TextUtils.isEmpty(hintText)) {
            paint.getTextBounds(hintText, 0, hintText.length(), textBounds);
        }

    }

    /**
     * Only records the shift; drawArrows applies it to the shader. With contentWidth 208 px and
     * shineOffset 14 px, progress 0.5 gives 222 * 0.5 * 3 = 333 px, and progress 1 gives 666 px.
     */
    private void setGradientPositionByProgress(float progress) {
        float translate = (contentWidth + shineOffset) * progress;
        translate *= 3;
        matrix.setTranslate(translate, 0);
    }

    /**
     * Positions come from the viewWidth and viewHeight fields stored by onMeasure; the width and
     * height arguments only decide the early return when both are 0.
     */
    private void updateLayout(int width, int height) {
        if (width == 0 && height == 0)
            return;

        int textWidth = textBounds.width();
        int contentWidth = arrowWidth + strokeWidth * 3 + textWidth;
        // The local sum is positive whenever arrowWidth is, so the field normally becomes
        // textWidth + textGap, e.g. 200 + 8 = 208 px.
        this.contentWidth = contentWidth > 0 ? textWidth
                + SlideUnSweetHintView.textGap : 0;

        // Centres the content width and moves it left by shineOffset: viewWidth 300, contentWidth
        // 208 and shineOffset 14 give (300 - 208) / 2 - 14 = 32.
        int startX = (viewWidth - this.contentWidth) / 2 - shineOffset;
        int startY = (viewHeight - arrowHeight) / 2;

        for (int i = 0; i < ARROW_COUNT; i++) {
            Path arrowPath = new Path();

            // Each chevron runs from its top-left to its right middle and back to its bottom-left,
            // one arrowWidth after the previous one, so the three touch tip to back.
            float x = startX + arrowWidth * i;

            arrowPath.moveTo(x, startY);
            arrowPath.lineTo(x + arrowWidth, startY + arrowHeight / 2);
            arrowPath.lineTo(x, startY + arrowHeight);

            arrowPaths[i] = arrowPath;
        }

        // The gradient reaches contentWidth + shineOffset on each side of startX, so a full sweep
        // shifts it by one and a half of its own length.
        float shineStart = startX - this.contentWidth - shineOffset;
        float shineEnd = startX + this.contentWidth + shineOffset;
        shader = new LinearGradient(shineStart, 0, shineEnd, 0, gradientColors,
                gradientPositions, Shader.TileMode.MIRROR);
        paint.setShader(shader);

        if (textBounds.width() > 0 && textBounds.height() > 0) {
            // x starts after the three arrows and textGap, minus the glyph box's left offset; y
            // centres the box, and subtracting its usually negative top turns that into a
            // baseline.
            textX = startX + arrowWidth * ARROW_COUNT + SlideUnSweetHintView.textGap
                    - textBounds.left;
            textY = (viewHeight - textBounds.height()) / 2 - textBounds.top;
        }

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        updateLayout(width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // Without an exact width, the view asks for three arrow widths plus the text width
            // plus textGap; with 30 px arrows and 200 px text this gives 90 + 200 + 8 = 298.
            int totalWidth = arrowWidth * 3 + textBounds.width();
            viewWidth = totalWidth > 0 ? totalWidth
                    + SlideUnSweetHintView.textGap : 0;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            viewHeight = Math.max(arrowHeight, textBounds.height());
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArrows(canvas);
        drawHintText(canvas);
    }

    private void drawArrows(Canvas canvas) {
        // Arrows and text share this paint and shader, so the matrix set here shines both; stroke
        // settings are reapplied because drawHintText leaves the paint in FILL style.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        for (Path path : arrowPaths) {
            if (path != null)
                canvas.drawPath(path, paint);
        }
    }

    private void drawHintText(Canvas canvas) {
        // A zero-height box means hintText was null or empty in init.
        if (textBounds.height() == 0)
            return;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(hintText, textX, textY, paint);
    }

    public void stop() {
        // running is cleared before cancel() so the end listener posts nothing; start() later
        // makes a new handler.
        running = false;
        handler.removeCallbacksAndMessages(null);
        animator.cancel();
        handler = null;
    }

    public void start() {
        this.running = true;
        if (handler == null) {
            handler = new RestartHandler();
        }
        if (!animator.isRunning()) {
            animator.start();
        }
    }


    public void reset() {
        // Like stop(), but keeps the handler and puts the shine back at its starting offset.
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animator != null) {
            animator.cancel();
        }
        setGradientPositionByProgress(0);
    }


    /**
     * Non-static inner Handler bound to the looper of the thread that created it. Its
     * restart message simply calls start() again.
     */
    class RestartHandler extends Handler {

        static final int MSG_RESTART = 1;
        /**
         * Equal to ANIMATION_DURATION, so the pause between sweeps is as long as one sweep.
         */
        static final int RESTART_DELAY = 1600;

        private RestartHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESTART) {
                start();
            }
        }
    }
}
