/*
 * Wraps a native map annotation referred to by a long handle held in the inherited mHandle field.
 * The layer/anchor constructor creates the native object and marks it owned, while the handle
 * constructor wraps an existing one without ownership. Each setter and hitTest calls native code
 * only while the handle is nonzero. freeNativeMemeory destroys the native object only if this
 * instance created it, then clears the handle so later calls do nothing.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

public class Annotation extends Mark {

	public class Area {
		public static final int none = 0;
		public static final int icon = 1;
		public static final int leftButton = 2;
		public static final int middleButton = 3;
		public static final int rightButton = 4;
	};

	private static final String TAG = "[Annotation]";

	public Annotation(int layer, Point anchor, int status, Vector2D offset) {
		mHandle = nativeCreate(layer, anchor.x, anchor.y, status, offset.getX(),
				offset.getY());
		mCreated = true;
	}

	/**
	 * Does not take ownership, so freeNativeMemeory will not destroy this handle.
	 */
	public Annotation(long handle) {
		mHandle = handle;
		mCreated = false;
	}

	public long getAnnotation() {
		return mHandle;
	}

	public void setIcon(int icon, Vector2D offset) {
		if (mHandle != 0)
			nativeSetIcon(mHandle, icon, offset.getX(), offset.getY());
	}

	public void setIconText(String iconText, int textNinePatch, Vector2D offset) {
		if (mHandle != 0)
			nativeSetIconText(mHandle, iconText, textNinePatch, offset.getX(),
					offset.getY());
	}

	public void setIconTextSize(int size) {
		if (mHandle != 0)
			nativeSetIconTextSize(mHandle, size);
	}

	public int hitTest(Rect rect) {
		if (mHandle != 0)
			return nativeHitTest(mHandle, rect.left, rect.top, rect.right,
					rect.bottom);
		// A zero handle yields 0, the same value as Area.none.
		return 0;
	}

	public void setSelected(boolean selected) {
		if (mHandle != 0)
			nativeSetSelected(mHandle, selected);
	}

	/**
	 * A second call finds the handle zero and returns at once.
	 */
	public void freeNativeMemeory() {
		if (mHandle != 0) {
			if (mCreated) {
				nativeDestroy(mHandle);
				mCreated = false;
			}
			mHandle = 0;
		}
	}

	private native static long nativeCreate(int layer, int x, int y, int status,
			float offsetX, float offsetY);

	private native static void nativeDestroy(long mapOverlay);

	private native static void nativeSetIcon(long annotation, int icon, float offsetX,
			float offsetY);

	private native static void nativeSetIconText(long annotation, String iconText,
			int textNinePatch, float offsetX, float offsetY);

	private native static void nativeSetIconTextSize(long annotation, int size);

	private native static int nativeHitTest(long annotation, int left, int top,
			int right, int bottom);

	private native static void nativeSetSelected(long annotation, boolean selected);

}
