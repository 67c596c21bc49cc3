package com.ellaza.mapdal;

import android.content.Context;

/**
 * Holds the context that the engine's text drawing uses.
 */
public class GLFontImp {
	private static Context mContext = null;

	public static void setContext(Context context) {
		mContext = context;
	}
}
