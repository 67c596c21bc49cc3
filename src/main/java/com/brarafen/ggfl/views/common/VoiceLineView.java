/*
 * setVolume stores a clamped level and asks for a redraw. onDraw then paints a thin grey baseline
 * across the padded width and, on top of it, a thicker rounded blue segment centred on the middle.
 * Only volume changes between draws; the paints are set once in the constructor.
 */
package com.brarafen.ggfl.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量线：a horizontal line across the middle of the view whose length grows with the
 * volume (0..100) and spreads out from the centre.
 */
public class VoiceLineView extends View {

    private static final int MAX_VOLUME = 100;

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke widths are given in dp: multiplying by density yields 1dp for the baseline and
        // 3dp for the level line in pixels.
        float density = context.getResources().getDisplayMetrics().density;
        basePaint.setColor(Color.LTGRAY);
        basePaint.setStrokeWidth(density);
        levelPaint.setColor(Color.parseColor("#3F88F2"));
        levelPaint.setStrokeWidth(3 * density);
        levelPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Sets the volume, clamped to 0..100, and redraws.
     */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float centerX = (left + right) / 2f;
        canvas.drawLine(left, centerY, right, centerY, basePaint);
        // Half of the padded width scaled by volume. A 200px line at volume 50 gives 100 * 50 /
        // 100 = 50, a segment from centre-50 to centre+50. The float factor keeps the division
        // fractional.
        float half = (right - left) / 2f * volume / MAX_VOLUME;
        // At volume 0 only the grey baseline is drawn.
        if (half > 0) {
            canvas.drawLine(centerX - half, centerY, centerX + half, centerY, levelPaint);
        }
    }
}
