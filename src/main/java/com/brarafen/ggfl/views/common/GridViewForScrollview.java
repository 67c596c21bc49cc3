/*
 * GridView that, inside a scrolling parent, measures every row so its full height shows.
 */
package com.brarafen.ggfl.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScrollview extends GridView {

	public GridViewForScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public GridViewForScrollview(Context context) {
		super(context);
	}

	public GridViewForScrollview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the shifted maximum is the largest
		// size that fits; AT_MOST lets the grid take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
