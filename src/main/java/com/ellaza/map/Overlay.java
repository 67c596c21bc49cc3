/*
 * Wraps a native map overlay given by a handle, adding overlay queries for type, layer, color,
 * index, hit testing, selection and bounds to the accessors inherited from Mark. The inner classes
 * hold int constants for overlay kinds, drawing layers and stroke styles, passed as plain ints.
 * The constructor marks the handle as not owned, so finalize destroys the native object only when
 * a subclass has set mCreated.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

public abstract class Overlay extends Mark {
    private static final String TAG = "[Overlay]";
    
    public class Type {
        public static final int unknow	= 0;
        public static final int circle	= 1;
        public static final int icon	= 2;
        public static final int polyline= 3;
        public static final int polygon	= 4;
        public static final int route	= 5;
        public static final int track	= 6;
    }
    
    public class Layer {
        public static final int aboveBase = 0;
        public static final int abovePoi = 1;
        public static final int aboveBuilding = 2;
        public static final int aboveAnnotation = 3;
    }
    
    public class StrokeStyle {
        public static final int solid			= 0;
        public static final int solidWithButt	= 1;
        public static final int l10			= 2;
        public static final int l63			= 3;
        public static final int railway			= 4;
        public static final int route			= 5;
        public static final int unknown			= 6;
    }

    private static native int nativeGetType(long nativeObj);
    private static native int nativeGetLayer(long nativeObj);
    private static native void nativeSetLayer(long nativeObj, int level);
    private static native int nativeGetColor(long nativeObj);
    private static native void nativeSetColor(long nativeObj, int color);
    private static native int nativeGetIndex(long nativeObj);
    private static native int nativeHitTest(long nativeObj, int nWorldX, int nWorldY, Point oIndex);
    private static native Point nativeSetSelected(long nativeObj, boolean selected);
    private static native Rect nativeGetBoundingBox(long nativeObj);
    private static native void nativeDestroy(long nativeObj);

    /**
     * mCreated false means this wrapper does not own the handle, so finalize only zeroes it.
     */
    public Overlay(long handle) {
        mHandle = handle;
        mCreated = false;
    }
    
    /**
     * Returns the raw native handle, which is 0 once finalize has run.
     */
    public long getOverlay() {
        return mHandle;
    }

    /**
     * 设置覆盖物的颜色
     * @param color
     */
    public void setColor(int color ) {
        if(mHandle != 0){
            nativeSetColor(mHandle, color);
        } else {
            // Unlike the other setters, a missing native object is logged here instead of being
            // ignored silently.
            Log.e(TAG, "[setColor] -> Native Object is null!");
        }
    }

    /**
     * 获取覆盖物的颜色
     * @return
     */
    public int getColor() {
        if(mHandle != 0){
            return nativeGetColor(mHandle);
        }
		return 0;
    }

    /**
     * 获取覆盖物的层级高低
     * @return
     */
    public int getLayer()  {
        if(mHandle != 0){
            // Layer values are expected from the Layer constants; with no handle 0 is returned,
            // the same as aboveBase.
            return nativeGetLayer(mHandle);
        }
		return 0;
    }

    /**
     * 设置覆盖物的层级高低
     * @param layer
     */
    public void setLayer( int layer )  {
        if(mHandle != 0){
            nativeSetLayer(mHandle, layer);
        }
    }

    public int getIndex() {
        if(mHandle != 0){
            return nativeGetIndex(mHandle);
        }
		return 0;
    }

    /**
     * 碰撞检测
     * @param inMapPoint
     * @param outGeometryIndex
     * @return
     */
    public int hitTest(Point inMapPoint, Point outGeometryIndex )  {
        if(mHandle != 0){
            // inMapPoint is read only when a handle exists, and outGeometryIndex is passed to
            // native code to fill in; without a handle the result is 0 and outGeometryIndex is
            // left as it was.
            return nativeHitTest(mHandle, inMapPoint.x, inMapPoint.y, outGeometryIndex);
        }
        
		return 0;
    }

    /**
     * 获取类型
     * @return
     */
    public int getType()  {
        if(mHandle != 0){
            return nativeGetType(mHandle);
        }
		return 0;
    }
    
    public Point setSelected( boolean selected ) {
        if(mHandle != 0){
            // Returns the Point the native side reports for the change, or null without a handle.
            return nativeSetSelected(mHandle, selected);
        }
		return null;
    }


    /**
     * 获取覆盖物包围盒
     * @return Rect
     */
    public Rect getBoundingBox()  {
        if(mHandle != 0){
            return nativeGetBoundingBox(mHandle);
        }
		return null;
    }

    @Override
    public void finalize() {
        // Destroys the native object only if it is owned, then zeroes the handle either way, so a
        // second call finds 0 and does nothing.
        if( mHandle != 0) {
            if(mCreated)
            {
                nativeDestroy(mHandle);
                mCreated = false;
            }
            mHandle = 0;
        }
    }
}
