/*
 * onDraw paints the bitmap through a BitmapShader onto a circle inside the padded content area.
 * The shader's local matrix scales and centres the bitmap. The paint and matrix fields are reused
 * on every draw instead of being created per frame.
 */
package com.brarafen.ggfl.views.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：draws its bitmap scaled to cover the view (centre crop) and clipped to the largest
 * circle that fits. Drawables that are not bitmaps are drawn as a plain ImageView does.
 */
public class RoundImage2 extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public RoundImage2(Context context) {
        super(context);
    }

    public RoundImage2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImage2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a bitmap there is nothing to put in a shader, so such drawables are left to
        // ImageView and are not clipped to a circle.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // An empty content area draws nothing, and a zero-sized bitmap would mean dividing by zero
        // in the scale below, so that case also draws nothing.
        if (width <= 0 || height <= 0 || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // The larger of the two ratios makes the bitmap cover both sides. For example, a 200x100
        // bitmap in a 100x100 area gets max(0.5, 1.0) = 1.0 and stays 200x100, so dx = -50 crops
        // equal halves off left and right.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float dx = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f;
        float dy = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        // CLAMP only repeats edge pixels, and the circle lies within the content area that the
        // scaled bitmap fully covers, so no repeated edge shows.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, paint);
    }
}
