/*
 * startAnim gives each dot a random start point and an evenly spaced end point on the horizontal
 * middle line. A decelerating ValueAnimator then moves progress from 0 to 1, invalidating on each
 * update. onDraw places every dot by straight-line interpolation between its start and end.
 * Positions come from the view's size at the time of the call, so startAnim must run after layout;
 * otherwise every dot starts and ends at 0,0. The arrays, endY and progress are the state shared
 * by startAnim, the animator callbacks and onDraw.
 */
package com.brarafen.ggfl.views.particleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Random;

/**
 * 启动页粒子动画：dots scattered over the view gather into a horizontal row across its middle.
 * startAnim() plays it once; the listener is told when it has finished.
 */
public class ParticleView extends View {

    public interface ParticleAnimListener {
        void onAnimationEnd();
    }

    private static final int PARTICLE_COUNT = 60;
    private static final long DURATION = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] startX = new float[PARTICLE_COUNT];
    private final float[] startY = new float[PARTICLE_COUNT];
    private final float[] endX = new float[PARTICLE_COUNT];
    private final Random random = new Random();
    /**
     * Dot radius, 2.5dp converted to pixels in the constructor.
     */
    private final float radius;

    private float endY;
    private float progress;
    /**
     * Stays false until the first startAnim, so onDraw draws nothing before any positions exist.
     */
    private boolean started;
    private ValueAnimator animator;
    private ParticleAnimListener listener;

    public ParticleView(Context context) {
        this(context, null);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 2.5f * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#1E88E5"));
    }

    public void setOnParticleAnimListener(ParticleAnimListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the animation from new random positions; a running animation is restarted.
     */
    public void startAnim() {
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise report the interrupted run to the listener as finished.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        int width = getWidth();
        int height = getHeight();
        endY = height / 2f;
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            startX[i] = random.nextFloat() * width;
            startY[i] = random.nextFloat() * height;
            // Each dot gets the centre of its own 1/60 slot of the width. In a 600px view, dot 0
            // lands at 5px and dot 59 at 595px.
            endX[i] = width * (i + 0.5f) / PARTICLE_COUNT;
        }
        started = true;
        progress = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins progress at 1 so the finished row is drawn exactly once the animation ends.
                progress = 1f;
                invalidate();
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are dropped before cancelling, so a detached view neither redraws nor calls
        // back its listener.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            float x = startX[i] + (endX[i] - startX[i]) * progress;
            float y = startY[i] + (endY - startY[i]) * progress;
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
