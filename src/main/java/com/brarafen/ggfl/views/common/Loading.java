/*
 * Draws the load bitmap tiled across a 5-pixel-high strip and shifts it one pixel right per frame,
 * invalidating itself from onDraw so it redraws continuously.
 */
package com.brarafen.ggfl.views.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brarafen.ggfl.R;
import com.brarafen.ggfl.views.common.Frame;

/**
 下拉刷新动画效果
 */
public class Loading extends View {
    private Bitmap bit = null;// bitmap对象
    private int movex = 0;// bitmap动画移动横坐标

    public Loading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        load(context);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        load(context);
    }

    public Loading(Context context) {
        super(context);
        load(context);
    }

    private void load(Context context) {
        bit = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.load);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);// 设置loading效果高度为5px
        setLayoutParams(layout);
    }

    public void onDraw(Canvas canvas) {
        int bitmapWidth = bit.getWidth();
        int drawWidth = 0;//已绘制的内容区域的宽度
        Rect des = new Rect();//forBitmap在view上的显示区域
        // Starting one tile left of movex keeps the left edge covered; the loop spans the width
        // plus two tiles. Example: 20-pixel tile, 100-pixel view: seven tiles from movex-20 to
        // movex+120.
        int drawOffset = movex - bitmapWidth;
        while (drawWidth < (getWidth() + bitmapWidth + bitmapWidth)) {
            des.set(drawOffset, 0, drawOffset + bitmapWidth, bit.getHeight());

            Frame.drawBitmap(canvas, bit, des, Frame.APaint);
            drawWidth += bitmapWidth;
            drawOffset += bitmapWidth;
        }
        //动画效果
        if (movex >= bitmapWidth) {
            movex = 0;
        }
        movex++;
        invalidate();
    }

}
