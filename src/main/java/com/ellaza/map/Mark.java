/*
 * Base for map objects whose state lives in a native object reached through mHandle. Each accessor
 * calls the matching static native method only when the handle is non-zero. With a zero handle,
 * setters do nothing and getters return a fixed default: null, false or -1. Subclasses set mHandle
 * and mCreated; this class reads only mHandle.
 */
package com.ellaza.map;

import android.graphics.Point;

public abstract class Mark {
    private static final String TAG = "[Mark]";
    
    /**
     * Zero means there is no native object, and every method treats it as the empty state instead
     * of calling native code.
     */
    protected long mHandle = 0L;
    /**
     * Not read here; in Overlay it decides whether finalize destroys the native object.
     */
    protected boolean mCreated = false;
    
    private static native String nativeGetTitle(long nativeObj);
    private static native void nativeSetTitle(long nativeObj, String nativeStr);
    private static native String nativeGetSubtitle(long nativeObj);
    private static native void nativeSetSubtitle(long nativeObj, String nativeStr);
    private static native Point nativeGetPosition(long nativeObj);
    private static native void nativeSetPosition(long nativeObj, int x, int y);
    private static native boolean nativeIsClickable(long nativeObj);
    private static native void nativeSetClickable(long nativeObj, boolean clickable);
    private static native boolean nativeIsHidden(long nativeObj);
    private static native void nativeSetHidden(long nativeObj, boolean hidden);
    private static native int nativeGetTag(long nativeObj);
    private static native void nativeSetTag(long nativeObj, int tag);
    private static native boolean nativeIsSelected(long nativeObj);
    private static native CalloutStyle nativeGetCalloutStyle(long nativeObj);
    /**
     * Takes the callout style as flat primitives unpacked by setCalloutStyle, while
     * nativeGetCalloutStyle returns a built CalloutStyle.
     */
    private static native void nativeSetCalloutStyle(long nativeObj, int titleSize, int subtitleSize, 
											int titleColor, int subtitleColor, 
											int titleColorHighlighted, int subtitleColorHighlighted,
											int leftIconId, int rightIconId, 
											float keypointX, float keypointY);
    
    /**
     * 设置标记点主标题
     * @param title 
     */
    public void setTitle(String title) {
        if(mHandle != 0){
            // With a zero handle the title is dropped; nothing is kept on the Java side to apply
            // later.
            nativeSetTitle(mHandle, title);
        }
    }

    /**
     * 获取标记点主标题
     * @return
     */
    public String getTitle() {
        if(mHandle != 0){
            return nativeGetTitle(mHandle);
        }
		return null;
    }

    /**
     * 设置标记点的副标题
     * @param subtitle
     */
    public void setSubtitle(String subtitle) {
        if(mHandle != 0){
            nativeSetSubtitle(mHandle, subtitle);
        }
    }

    /**
     * 获取标记点的副标题
     * @return
     */
    public String getSubtitle()	{
        if(mHandle != 0){
            return nativeGetSubtitle(mHandle);
        }
		return null;
    }

    /**
     * 设置标记点的坐标
     * @param position
     */
    public void setPosition(Point position) {
        if(mHandle != 0){
            // position is dereferenced only when a handle exists, so a null position with a zero
            // handle is accepted without error.
            nativeSetPosition(mHandle, position.x, position.y);
        }
    }

    /**
     * 获取标记点的坐标
     * @return
     */
    public Point getPosition() {
        if(mHandle != 0){
            // Returns whatever Point the native side builds; the Java side stores no position of
            // its own.
            return nativeGetPosition(mHandle);
        }
		return null;
    }

    /**
     * 设置标记点可否响应touch事件
     * @param clickable
     */
    public void setClickable(boolean clickable) {
        if(mHandle != 0){
            nativeSetClickable(mHandle, clickable);
        }
    }

    /**
     * 获取标记点可否响应touch事件
     * @return
     */
    public boolean isClickable() {
        if(mHandle != 0){
            return nativeIsClickable(mHandle);
        }
		// Without a native object the mark reports itself as not clickable.
		return false;
    }

    /**
     * 设置标记点可否显示
     * @param isHidden
     */
    public void setHidden(boolean isHidden) {
        if(mHandle != 0){
            nativeSetHidden(mHandle, isHidden);
        }
    }

    /**
     * 获取标记点可否显示
     * @return
     */
    public boolean isHidden() {
        if(mHandle != 0){
            return nativeIsHidden(mHandle);
        }
		return false;
    }

    /**
     * 设置标记点的Tag
     * @param tag
     */
    public void setTag(int tag) {
        if(mHandle != 0){
            nativeSetTag(mHandle, tag);
        }
    }

    /**
     * 获取标记点的Tag
     * @return
     */
    public int getTag() {
        if(mHandle != 0){
            return nativeGetTag(mHandle);
        }
		// -1 is returned without a native object, so a real tag of -1 cannot be told apart from a
		// missing one.
		return -1;
    }

    /**
     * 获取标记点是否被选中
     * @return
     */
    public boolean isSelected() {
        if(mHandle != 0){
            return nativeIsSelected(mHandle);
        }
		return false;
    }

	public void showCallout(boolean visible) {
		if(mHandle != 0){
			// Shows or hides the callout through native code, and like the setters does nothing
			// without a handle.
			nativeShowCallout(mHandle, visible);
		}
	}
	private static native void nativeShowCallout(long nativeObj, boolean visible);

	public void setCalloutStyle(CalloutStyle style) {
		if(mHandle != 0){
			// Every field of style is read, including anchor, so style and its anchor must be
			// non-null whenever a handle exists.
			nativeSetCalloutStyle(mHandle, 
									style.titleSize, style.subtitleSize,
									style.titleColor, style.subtitleColor,
									style.titleColorHighlighted, style.subtitleColorHighlighted,
									style.leftIcon, style.rightIcon,
									style.anchor.getX(), style.anchor.getY());
		}
	}

	public CalloutStyle getCalloutStyle() {
		if(mHandle != 0){
			return nativeGetCalloutStyle(mHandle);
		}
		return null;
	}
	
}
