package com.brarafen.ggfl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.beldetec.lib.R;

/**
 * A list whose rows reveal their delete area (the row's view item_right) when swiped to the
 * left, and hide it again when swiped to the right.
 */
public class SlideDeleteListView extends ListView {

	/** How far in pixels a finger must move sideways to count as a swipe. */
	private static final int SWIPE = 40;

	private float downX;
	private int downPosition = INVALID_POSITION;

	public SlideDeleteListView(Context context) {
		super(context);
	}

	public SlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (downPosition != INVALID_POSITION && Math.abs(dx) > SWIPE) {
				View row = getChildAt(downPosition - getFirstVisiblePosition());
				View right = row == null ? null : row.findViewById(R.id.item_right);
				if (right != null) {
					right.setVisibility(dx < 0 ? View.VISIBLE : View.GONE);
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					return true;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
