/*
 * Layout parameters that add extra public integer fields, all starting at 0, to the platform
 * ViewGroup.LayoutParams, plus a static helper that turns any params object into this type.
 */
package com.brarafen.zswj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LayoutParm extends ViewGroup.LayoutParams {
	/**
	 * CENTER and MIDDLE share the value 1, and RIGHT and BOTTOM share 2, so a check against one of
	 * a pair also matches the other.
	 */
	public static final int CENTER = 1;
	public static final int MIDDLE = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 2;
	public int align = 0;
	public int valign = 0;
	public int unit = 0;
	public int x=0;
	public int y=0;
	public int index = 0;
	public int zindex = 0;
	public int mx = 0;
	public int my = 0;
	public int maxheight =0;
	public int maxwidht =0;

	public LayoutParm(int width, int height) {
		super(width, height);
		x=0;
		y=0;
	}
	public LayoutParm(int width, int height,int x,int y) {
		super(width, height);
		this.x = x;
		this.y = y;
	}

	public LayoutParm(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Never returns null. A null input becomes WRAP_CONTENT by WRAP_CONTENT. An existing
	 * LayoutParm comes back as the same object. Any other type yields a new LayoutParm that keeps
	 * only width and height, so every extra field is 0.
	 */
	public static LayoutParm getlayoutparms(ViewGroup.LayoutParams p) {
		if (p == null) {
			p = new LayoutParm(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (p instanceof LayoutParm) {
			return (LayoutParm) p;
		} else {
			LayoutParm l = new LayoutParm(p.width, p.height);
			return l;
		}
	}
}
