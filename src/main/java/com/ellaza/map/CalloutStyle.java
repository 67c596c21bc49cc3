package com.ellaza.map;

/**
 * Look of a mark's callout, as read from and handed back to the native mark.
 */
public class CalloutStyle {
	public Vector2D anchor = new Vector2D();
	public int leftIcon;
	public int rightIcon;
	public int titleSize;
	public int subtitleSize;
	public int titleColor;
	public int subtitleColor;
	public int titleColorHighlighted;
	public int subtitleColorHighlighted;
}
